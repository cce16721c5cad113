package com.alvator.js;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mozilla.javascript.NativeObject;

class JavaScriptEngineTest
{
	@BeforeEach
	void dispose()
	{
		JavaScriptEngine.disposeInstance();
	}

	@Test
	void evaluatesWithBeansAndScopes() throws ScriptException
	{
		JavaScriptEngine js = JavaScriptEngine.getInstance();
		js.declareBean("Parameters", Collections.singletonMap("rate", "2"));
		js.evaluate("functions", "function twice(x) { return x * Parameters.get('rate'); }");

		NativeObject row = new NativeObject();
		row.put("Amount", row, 21);
		js.pushScope(row);
		assertEquals(42.0, ((Number)js.evaluate("sum", "twice(Amount)")).doubleValue());
		assertEquals("A21", js.evaluate("text", "'A' + Amount"));
		assertEquals(Boolean.FALSE, js.evaluate("renderif", "Amount > 100"));
		js.popScope();

		assertThrows(ScriptException.class, () -> js.evaluate("gone", "Amount"));
		js.reset();
		assertThrows(ScriptException.class, () -> js.evaluate("reset", "twice(1)"));
	}
}
