package com.alvator.graph;

import java.awt.Color;
import java.awt.Font;

/**
 * Graph helpers for Java callers.
 */
public class JavaGraphUtil
{
    /**
     * The default look with the given layout; a layout other than "hierarchical" gives
     * "fast-organic".
     */
    public static GraphStyle getDefaultStyle(String layout)
    {
        String name = "hierarchical".equals(layout) ? "hierarchical" : "fast-organic";
        return new GraphStyle(name, 80, 30, 30, new Color(0xE8, 0xF0, 0xFF), Color.DARK_GRAY,
                Color.BLACK, new Font("SansSerif", Font.PLAIN, 10));
    }
}
