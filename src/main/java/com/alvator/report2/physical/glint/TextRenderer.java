/*
 * Turns a Text element into a single Glint drawText call. The report font becomes a Glint font id
 * with style bits, the colour becomes a colour id, and the font's ascent, measured through AWT,
 * sets the baseline. The x anchor moves to the middle or right edge of the box, with the matching
 * Glint alignment. Before drawing, substituteVariables fills the page placeholders from the page
 * held by the GlintRenderContext.
 */
package com.alvator.report2.physical.glint;

import com.alvator.glint.Color;
import com.alvator.glint.ColorManager;
import com.alvator.glint.Font;
import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.IGlint;
import com.alvator.graphics.font.AWTFontMeasurerFactory;
import com.alvator.arch.StringUtil;
import com.alvator.report2.RenderConstants;
import com.alvator.report2.font.FontUtil;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.physical.PhysicalRenderContext;
import com.alvator.report2.util.VariableSubstitution;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws a Text as one line, its baseline one ascent below the top of its box, at the left, centre
 * or right of the box as its alignment says, in its font colour or else black. The page number
 * and count of the page drawn replace ${#} and ${##}, and "n of m" replaces ${@}.
 */
public class TextRenderer extends BasicPhysicalRenderer implements GraphicsCodes
{
    public void render(PhysicalRenderContext rc, LogicalElement element)
    {
        Text text = (Text)element;
        IGlint glint = ((GlintRenderContext)rc).getGlint();

        com.alvator.graphics.font.Font font = FontUtil.getFont(text);
        // The style flags are OR-ed bits: bold italic text gives GLINT_FONT_BOLD |
        // GLINT_FONT_ITALIC, and plain text gives 0.
        int style = (font.isBold() ? GLINT_FONT_BOLD : 0) | (font.isItalic() ? GLINT_FONT_ITALIC : 0)
                | (text.isFontUnderline() ? GLINT_FONT_UNDERLINE : 0)
                | (text.isFontStrikethrough() ? GLINT_FONT_STRIKETHROUGH : 0);
        IGlint.FontId fontId = glint.defineFont(Font.newInstance(font.getName(), style, font.getSize()));
        // Text without a colour is black.
        IGlint.ColorId colorId = glint.defineColor(text.getFontColor() == null
                ? Color.BLACK : ColorManager.lookup(text.getFontColor()));
        // Glint draws text on a baseline while the box gives its top, so the ascent, rounded to a
        // whole unit, is added to the top.
        int ascent = Math.round(new AWTFontMeasurerFactory().getInstance(font).getAscent());

        int x = text.getLeft();
        int alignment = GLINT_ALIGN_LEFT;
        // Glint aligns the text on the anchor x: for a box at left 100 and width 400, Center
        // anchors at 300 and Right at 500; any other value, null included, stays at the left.
        if ("Center".equals(text.getTextAlign()))
        {
            x += text.getWidth() / 2;
            alignment = GLINT_ALIGN_CENTER;
        }
        else
        if ("Right".equals(text.getTextAlign()))
        {
            x += text.getWidth();
            alignment = GLINT_ALIGN_RIGHT;
        }
        glint.drawText(fontId, colorId, x, text.getTop() + ascent, alignment,
                substituteVariables(((GlintRenderContext)rc).getPage(), text.getText()));
    }

    /**
     * Replaces placeholders in two passes: first the RenderConstants page-number and page-count
     * strings by plain text replacement, then the keys below through VariableSubstitution. Null
     * text stays null.
     */
    private static String substituteVariables(Page page, String text)
    {
        if (text == null)
            return null;
        String number = Integer.toString(page.getPageNumber());
        String count = Integer.toString(page.getPageCount());
        text = StringUtil.findAndReplace(text, RenderConstants.PAGE_NUMBER_STRING, number);
        text = StringUtil.findAndReplace(text, RenderConstants.PAGE_COUNT_STRING, count);
        Map<String, String> values = new HashMap<String, String>();
        values.put("#", number);
        values.put("##", count);
        // For page 3 of 10 this is "3 of 10".
        values.put("@", number + " of " + count);
        return new VariableSubstitution(values).substitute(text);
    }
}
