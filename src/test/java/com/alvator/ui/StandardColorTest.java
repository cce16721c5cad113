/*
 * Checks how StandardColor reads colour strings (names with or without spaces, #rrggbb hex, rgb(r,
 * g, b)), its default and NONE handling, and how it reads names back; also checks that
 * ColorManager maps strings to jxl Colours through it.
 */
package com.alvator.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.alvator.report2.physical.xls.jxl.ColorManager;

import java.awt.Color;

import jxl.format.Colour;

import org.junit.jupiter.api.Test;

class StandardColorTest
{
    @Test
    void readsNamesHexAndRgb()
    {
        assertEquals(Color.white, StandardColor.lookup("white"));
        // Both the spaced name and the camel-case name are read.
        assertEquals(Color.darkGray, StandardColor.lookup("Dark Gray"));
        assertEquals(Color.darkGray, StandardColor.lookup("darkGray"));
        assertEquals(new Color(0x99, 0x99, 0x99), StandardColor.lookup("#999999"));
        assertEquals(new Color(1, 2, 3), StandardColor.lookup("rgb(1, 2, 3)"));
    }

    @Test
    void noneAndUnreadable()
    {
        // "None" is NONE itself, whatever the default; the one-argument form defaults to NONE.
        assertSame(StandardColor.NONE, StandardColor.lookup("None", Color.red));
        assertSame(StandardColor.NONE, StandardColor.lookup(null));
        // The empty string gives a fully transparent colour.
        assertEquals(0, StandardColor.lookup("").getAlpha());
        // 300 is out of the 0 to 255 range, so the string is unreadable and the given default,
        // null, is returned.
        assertNull(StandardColor.lookup("rgb(1,2,300)", null));
        assertEquals(Color.black, StandardColor.lookup("Mauve", Color.black));
    }

    @Test
    void namesReadBack()
    {
        assertEquals("Light Gray", StandardColor.getColorName(Color.lightGray));
        assertEquals("None", StandardColor.getColorName(StandardColor.NONE));
        assertNull(StandardColor.getColorName(null));
        Color c = new Color(10, 20, 30);
        // A colour with no standard name still gets a name that lookup reads back to an equal
        // colour.
        assertEquals(c, StandardColor.lookup(StandardColor.getColorName(c)));
    }

    @Test
    void excelColours()
    {
        // ColorManager reads strings it does not know itself through StandardColor.
        assertSame(Colour.RED, ColorManager.lookup("#FF0000"));
        // "None" maps to no Excel colour, while an unknown name falls back to BLACK.
        assertNull(ColorManager.lookup("None"));
        assertSame(Colour.BLACK, ColorManager.lookup("Mauve"));
    }
}
