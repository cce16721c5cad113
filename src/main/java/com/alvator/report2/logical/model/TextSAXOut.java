/*
 * Writes a Text bean as a text element. buildAttributes adds the link, font and alignment
 * attributes, skipping null strings, before the sized-element ones. outputChild then sends the
 * text as the element's character data. Attribute names and the null and Yes/No rules match
 * Text.copyAttrs.
 */
package com.alvator.report2.logical.model;

import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * The SAXOUT for a Text bean. Attribute names match Text.copyAttrs.
 */
public class TextSAXOut extends SizableElementSAXOut
{
    @Override
    public String getTagName ()
    {
        return "text";
    }

    @Override
    public void buildAttributes (LogicalModelElement bean,
                                 AttributesImpl attrs)
    {
        Text theBean = (Text)bean;
        // URL, URL_Target and URL_Description each appear only when set, so a text without a link
        // carries none of them.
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
        if (theBean.getFontName () != null)
        {
            attrs.addAttribute ("", "Font_Name", "Font_Name", "CDATA", theBean.getFontName ());
        }
        // Font size is written as its twip count, so a 10-point font appears as 200.
        attrs.addAttribute ("", "Font_Size", "Font_Size", "CDATA", Integer.toString (theBean.getFontSize ()));
        attrs.addAttribute ("", "Font_Bold", "Font_Bold", "CDATA", theBean.isFontBold () ? "Yes" : "No");
        attrs.addAttribute ("", "Font_Italic", "Font_Italic", "CDATA", theBean.isFontItalic () ? "Yes" : "No");
        attrs.addAttribute ("", "Font_Underline", "Font_Underline", "CDATA", theBean.isFontUnderline () ? "Yes" : "No");
        attrs.addAttribute ("", "Font_Strikethrough", "Font_Strikethrough", "CDATA", theBean.isFontStrikethrough () ? "Yes" : "No");
        if (theBean.getFontColor () != null)
        {
            attrs.addAttribute ("", "Font_Color", "Font_Color", "CDATA", theBean.getFontColor ());
        }
        if (theBean.getTextAlign () != null)
        {
            attrs.addAttribute ("", "Text_Align", "Text_Align", "CDATA", theBean.getTextAlign ());
        }
        // Position and size attributes come after the text's own.
        super.buildAttributes (bean, attrs);
    }

    /**
     * The text is written as the element's text.
     */
    @Override
    public void outputChild (ISAXOut out,
                             LogicalModelElement bean)
    {
        // The text goes out unchanged, with any ${...} page variables still in it for the output
        // to replace.
        out.characters (((Text)bean).getText ());
    }
}
