package com.alvator.glint;

import com.alvator.ui.StandardColor;

import java.util.HashMap;
import java.util.Map;

/**
 * Turns colour strings from a report into Glint colours, one instance per string.
 */
public class ColorManager
{
    private static final Map<String, Color> m_Colors = new HashMap<String, Color>();

    /**
     * The string is read as StandardColor reads it; one it does not know gives Color.NONE.
     */
    public static synchronized Color lookup(String color)
    {
        Color result = m_Colors.get(color);
        if (result == null)
        {
            result = Color.newInstance(StandardColor.lookup(color));
            m_Colors.put(color, result);
        }
        return result;
    }
}
