package com.alvator.report2.raw;

import com.alvator.i18n.Name;
import com.alvator.report2.raw.model.RawModelElement;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Rules of the style system. A property is inherited when an element that sets no value for it
 * takes its parent's value; the others fall back to the element's default style instead. Of the
 * style properties only the vertical alignment of text is inherited: a band's alignment holds for
 * the fields in it, while borders, padding and background belong to each element alone.
 */
public class StyleManager
{
    /**
     * @return true if an element takes the property's value from its parent when it sets none
     */
    public static boolean isInherited(Name name)
    {
        return INHERITED.contains(name.getName());
    }

    private static final Set<String> INHERITED = Collections.unmodifiableSet(
        new HashSet<String>(Arrays.asList(RawModelElement.VERTICAL_ALIGN.getName())));

    private StyleManager()
    {
    }
}

/** eof **/
