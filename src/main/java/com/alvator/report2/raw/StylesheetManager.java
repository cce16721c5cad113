package com.alvator.report2.raw;

import com.alvator.report2.raw.model.Style;
import com.alvator.report2.raw.model.Stylesheet;

/**
 * The style manager of a stylesheet: its styles, by name.
 */
public class StylesheetManager implements IStyleManager
{
    public StylesheetManager(Stylesheet stylesheet)
    {
        m_Stylesheet = stylesheet;
    }

    public Style getStyle(String name)
    {
        return m_Stylesheet.getStyle(name);
    }

    private final Stylesheet m_Stylesheet;
}

/** eof **/
