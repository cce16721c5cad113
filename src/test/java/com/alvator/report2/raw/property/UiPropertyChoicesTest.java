/*
 * Reads every public field of UiPropertyChoices whose type is a ChoicePropertyType and checks each
 * I18NName among its choices against the bundle that name carries. The count and the one fixed
 * label below keep the loop from passing with nothing checked.
 */
package com.alvator.report2.raw.property;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.i18n.I18NName;
import com.alvator.property.ChoicePropertyType;

import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class UiPropertyChoicesTest
{
	/** Every labelled choice finds its label in the bundle it names (i18n.erd or i18n.ensemble). */
	@Test
	void everyChoiceLabelIsInItsBundle() throws Exception
	{
		int labelled = 0;
		for (Field f : UiPropertyChoices.class.getFields())
		{
			if (!ChoicePropertyType.class.isAssignableFrom(f.getType()))
				continue;
			// f.get(null) reads the field statically, so every such field must be static; choices
			// are asked for with an empty list.
			for (Object choice : ((ChoicePropertyType)f.get(null)).getChoices(Collections.emptyList()))
			{
				if (choice instanceof I18NName)
				{
					I18NName name = (I18NName)choice;
					assertTrue(name.bundle().containsKey(name.key()), f.getName() + ": " + name.key());
					labelled++;
				}
			}
		}
		// Fails if reflection found few or no labelled choices, which would otherwise pass
		// silently.
		assertTrue(labelled > 50);
		assertEquals("Each Value", UiPropertyChoices.GROUP_ON.getChoices(Collections.emptyList())[0].toString());
	}
}
