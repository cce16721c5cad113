/*
 * Turns a Grid bean into the attributes and text of a "grid" SAX element. buildAttributes writes
 * the grid's font, line-grid, glyph, offset, box-border and link settings, then passes the same
 * AttributesImpl to SizableElementSAXOut.buildAttributes so the inherited attributes follow them.
 * outputChild then writes the grid's text as the element's character content. String values are
 * written only when non-null, booleans always as "Yes" or "No", and ints always as decimal text.
 */
package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a Grid bean. Attribute names match Grid.copyAttrs.
 */
public class GridSAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "grid";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        // The cast needs a Grid; any other bean type fails here with a ClassCastException before
        // any attribute is added.
        Grid theBean = (Grid)bean;
        // A null string is skipped, so an unset font name leaves no Font_Name attribute at all.
        if (theBean.getFontName () != null)
        {
            attrs.addAttribute ("", "Font_Name", "Font_Name", "CDATA", theBean.getFontName ());
        }
        // Ints are always written, even when zero, so a zero size still produces Font_Size="0"
        // rather than a missing attribute.
        attrs.addAttribute ("", "Font_Size", "Font_Size", "CDATA", Integer.toString (theBean.getFontSize ()));
        // Each flag is always present as "Yes" or "No", never left out, unlike the optional string
        // attributes.
        attrs.addAttribute ("", "Font_Bold", "Font_Bold", "CDATA", theBean.isFontBold () ? "Yes" : "No");
        attrs.addAttribute ("", "Font_Italic", "Font_Italic", "CDATA", theBean.isFontItalic () ? "Yes" : "No");
        attrs.addAttribute ("", "Font_Underline", "Font_Underline", "CDATA", theBean.isFontUnderline () ? "Yes" : "No");
        attrs.addAttribute ("", "Font_Strikethrough", "Font_Strikethrough", "CDATA", theBean.isFontStrikethrough () ? "Yes" : "No");
        if (theBean.getFontColor () != null)
        {
            attrs.addAttribute ("", "Font_Color", "Font_Color", "CDATA", theBean.getFontColor ());
        }
        if (theBean.getLineGridProgression () != null)
        {
            attrs.addAttribute ("", "Line_Grid_Progression", "Line_Grid_Progression", "CDATA", theBean.getLineGridProgression ());
        }
        if (theBean.getLineGridMode () != null)
        {
            attrs.addAttribute ("", "Line_Grid_Mode", "Line_Grid_Mode", "CDATA", theBean.getLineGridMode ());
        }
        // Orientation, writing mode and both character offsets are plain ints written
        // unconditionally; a negative offset such as -15 comes out as "-15".
        attrs.addAttribute ("", "Glyph_Orientation", "Glyph_Orientation", "CDATA", Integer.toString (theBean.getGlyphOrientation ()));
        attrs.addAttribute ("", "Writing_Mode", "Writing_Mode", "CDATA", Integer.toString (theBean.getWritingMode ()));
        attrs.addAttribute ("", "Character_OffsetX", "Character_OffsetX", "CDATA", Integer.toString (theBean.getCharacterOffsetX ()));
        attrs.addAttribute ("", "Character_OffsetY", "Character_OffsetY", "CDATA", Integer.toString (theBean.getCharacterOffsetY ()));
        if (theBean.getBoxBorderColor () != null)
        {
            attrs.addAttribute ("", "Box_Border_Color", "Box_Border_Color", "CDATA", theBean.getBoxBorderColor ());
        }
        attrs.addAttribute ("", "Box_Border_Top", "Box_Border_Top", "CDATA", theBean.isBoxBorderTop () ? "Yes" : "No");
        attrs.addAttribute ("", "Box_Border_Side", "Box_Border_Side", "CDATA", theBean.isBoxBorderSide () ? "Yes" : "No");
        attrs.addAttribute ("", "Box_Border_Bottom", "Box_Border_Bottom", "CDATA", theBean.isBoxBorderBottom () ? "Yes" : "No");
        attrs.addAttribute ("", "Box_Border_Height", "Box_Border_Height", "CDATA", Integer.toString (theBean.getBoxBorderHeight ()));
        if (theBean.getURL () != null)
        {
            attrs.addAttribute ("", "URL", "URL", "CDATA", theBean.getURL ());
        }
        if (theBean.getURLTarget () != null)
        {
            attrs.addAttribute ("", "URL_Target", "URL_Target", "CDATA", theBean.getURLTarget ());
        }
        if (theBean.getURLDescription () != null)
        {
            attrs.addAttribute ("", "URL_Description", "URL_Description", "CDATA", theBean.getURLDescription ());
        }
        // Inherited attributes are added last, so they come after all the grid attributes in the
        // list.
        super.buildAttributes (bean, attrs);
    }

    /**
     * The text is written as the element's text.
     */
    @Override
    public void outputChild (ISAXOut out,
                             LogicalModelElement bean)
    {
        out.characters (((Grid)bean).getText ());
    }
}
