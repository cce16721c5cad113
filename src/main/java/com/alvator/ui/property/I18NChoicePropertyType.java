package com.alvator.ui.property;

import com.alvator.i18n.I18NName;
import com.alvator.i18n.Name;
import com.alvator.property.ChoicePropertyType;

import java.util.ResourceBundle;

/**
 * A choice property type whose choices are Names: each choice's name is the value stored in the
 * property, and its text (toString) is the label the user sees, in the user's language.
 */
public class I18NChoicePropertyType extends ChoicePropertyType
{
    public I18NChoicePropertyType(String name, Name[] choices)
    {
        super(name, choices);
    }

    /**
     * The choice ids[i] is labelled with the text that bundle holds under keys[i].
     */
    public I18NChoicePropertyType(String name, String[] ids, ResourceBundle bundle, String[] keys)
    {
        this(name, buildNames(ids, bundle, keys));
    }

    private static Name[] buildNames(String[] ids, ResourceBundle bundle, String[] keys)
    {
        Name[] names = new Name[ids.length];

        for (int i = 0; i < ids.length; i++)
            names[i] = I18NName.apply(ids[i], bundle, keys[i]);

        return names;
    }
}
