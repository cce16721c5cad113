/*
 * Holds the state of one document render: a JavaScript engine for expressions, a stack of nested
 * table frames and a stack of backtrack entries. elxTable opens a frame for a named table and
 * pushes its script scope, and elxEnd goes back to the enclosing frame. Tables are also kept by
 * name, so getValue can read a column either from a saved frame's current record or from a
 * registered table's first record. The logging helpers forward to one shared logger.
 */
package com.alvator.opc.docprocessor;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.data2.DataRecord;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataTable;
import com.alvator.data2.DataType;
import com.alvator.js.JavaScriptEngine;
import com.alvator.js.ScriptException;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.mozilla.javascript.Scriptable;

public class DocRenderContext {
	private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger("com.alvator.opc.DocProcessor");
	
	/**
	 * Takes the shared engine instance and resets it, so the render starts from a fresh script
	 * state; dispose releases that same shared instance.
	 */
	public DocRenderContext(){
		m_JSEngine = JavaScriptEngine.getInstance();
		m_JSEngine.reset();
	}
	
	public void declareBean(String name, Object obj){
		m_JSEngine.declareBean(name, obj);
	}
	
	public void pushScope(Scriptable scope){
		m_JSEngine.pushScope(scope);
	}
	
	public Object evaluate(String name, String script)
	throws ScriptException {
		return m_JSEngine.evaluate(name, script);
	}

	public void popScope(){
		m_JSEngine.popScope();
	}
	
	public void dispose(){
		JavaScriptEngine.disposeInstance();
	}

	public boolean hasTable() {
		return m_CurrentStackFrame != null;
	}

	/**
	 * Requires hasTable(); with no current frame this throws a NullPointerException.
	 */
	public TablePos getTablePos() {
		return m_CurrentStackFrame.tablePos;
	}


	public void pushBacktrack(BTInfo btInfo) {
		getBacktrack().push(btInfo);
	}

	public BTInfo popBacktrack() {
		return getBacktrack().pop();
	}

	public boolean isBacktrackEmpty() {
		return getBacktrack().isEmpty();
	}

	/**
	 * Like popBacktrack and peekBacktrackInfo, this throws EmptyStackException when nothing is
	 * pushed, so check isBacktrackEmpty first.
	 */
	public Backtrack peekBacktrack() {
		return getBacktrack().peek().bt;
	}

	public String peekBacktrackInfo() {
		return getBacktrack().peek().info;
	}

	public boolean isTableDefined(String name) {
		return m_TableLookup.containsKey(name);
	}
	public void addTable(String name, DataTable dt) {
		m_TableLookup.put(name, dt);
	}

	/**
	 * If the previous elxEnd closed the outermost frame, that frame and its scope are dropped here
	 * first; otherwise the current frame is saved so that elxEnd can restore it.
	 */
	public void elxTable(String name, DataTable dt) {
		addTable(name, dt);
		if (m_Ended) {
			m_Ended = false;
			m_CurrentStackFrame = null;
			popScope();
		}
		StackFrame frame = new StackFrame(new TablePos(name, dt));
		if (m_CurrentStackFrame != null) m_StackFrames.push(m_CurrentStackFrame);
		m_CurrentStackFrame = frame;
		pushScope(frame.tablePos.getScope());
	}

	public DataTable getTable(String name) {
		return m_TableLookup.get(name);
	}	

	public String getCurrentTableName() {
		if (m_CurrentStackFrame == null) return null;
		return m_CurrentStackFrame.getTableName();
	}

	/**
	 * Uses the current record of a saved frame for the table, else the first record of the
	 * registered table; an unknown column or no record logs a warning and yields an empty string.
	 */
	public String getValue(String format, String table, String column) {
		StackFrame frame = getStackFrame(table);
		DataRecord dr = null;
		if (frame != null) dr = frame.tablePos.getRecord();
		else {
			DataTable dt = getTable(table); 
			if ((dt != null) && (dt.getRecordCount() > 0)) {
				dr = dt.getRecord(0);
			}
		}
		if (dr != null) {
			DataSchema s = dr.getSchema();
			int index = s.getColumnIndex(column);
			if (index < 0) {
				m_Log.warn("No substitution field for " + table + ":" + column);
				return "";
			}
			DataType type = s.getColumnType(index);
			Object val = dr.getData(index);
			// "%s" uses the schema's formatting for the column type; any other pattern gets the
			// raw value, e.g. "%05d" with an integer 42 yields "00042".
			if ("%s".equals(format)) return s.format(type, val);
			return String.format(format, val);
		} else {
			m_Log.warn("No substitution value for " + table + ":" + column);
			return "";
		}
	}

	private StackFrame getStackFrame(String table) {
		// Stack iterates from the bottom, so the outermost saved frame with this name is the one
		// returned.
		for (StackFrame frame : m_StackFrames) {
			if (frame.getTableName().equals(table)) return frame;
		}
		return null;
	}

	/**
	 * At the outermost level, the frame and its scope stay active until the next elxTable clears
	 * them.
	 */
	public void elxEnd() {
		if (!m_StackFrames.isEmpty()) {
			m_CurrentStackFrame  = m_StackFrames.pop();
			popScope();
		} else {
			m_Ended = true;
		}
	}
	
	public void error(String msg){
		m_Log.error(msg);
	}
	
	public void error(String msg, Throwable error){
		m_Log.error(msg, error);
	}

	public void info(String msg){
		m_Log.info(msg);
	}

	public void warn(String msg){
		m_Log.warn(msg);
	}

	public void debug(String msg){
		m_Log.debug(msg);
	}

	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (StackFrame frame : m_StackFrames) {
			sb.append("Stack {" + frame + "}\n");
		}
		return sb.toString();
	}

	private Stack<BTInfo> getBacktrack() {
		return m_BacktrackStack;
	}
	
	private Stack<StackFrame> m_StackFrames = new Stack<>();
	private StackFrame m_CurrentStackFrame;
	private Stack<BTInfo> m_BacktrackStack = new Stack<>();
	private Map<String, DataTable> m_TableLookup = new HashMap<>();
	private boolean m_Ended;
	private JavaScriptEngine m_JSEngine;
}
