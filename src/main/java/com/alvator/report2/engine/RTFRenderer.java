/*
 * Turns a rich-text element's control-source value into a logical RTF element whose bytes are a
 * Glint drawing. render places the element in its parent's coordinates and calls layOut. layOut
 * parses the text into a JTextPane document, sizes the root view in pixels (twips divided by 20)
 * and writes the stream header. draw then walks the view tree depth first, defining each font and
 * colour on first use and writing one text command per glyph run. The resource map passed down the
 * recursion keeps ids unique within one stream.
 */
package com.alvator.report2.engine;

import com.alvator.glint.GraphicsCodes;
import com.alvator.report2.RenderException;
import com.alvator.report2.data.ControlSourceProcessor;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.model.ByteArray;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.RTF;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.raw.model.RawModelElement;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Shape;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.GlyphView;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.rtf.RTFEditorKit;

/**
 * Renders a rich-text element: the RTF text its control source gives, read by Swing's
 * RTFEditorKit, laid out to the element's width and kept as a Glint drawing of its text runs.
 * The layout measures one pixel per point; the drawing is in twips and clipped to the box.
 */
public class RTFRenderer implements ILogicalRenderer, GraphicsCodes
{
    public LogicalElement render(RawModelElement raw, LogicalRenderContext context, int left, int top) throws RenderException
    {
        // The element must be the raw-model RTF; any other type fails this cast with a
        // ClassCastException.
        com.alvator.report2.raw.model.RTF rtf = (com.alvator.report2.raw.model.RTF)raw;
        ControlSource cs = rtf.getControlSource();
        Object value = (cs != null) ? ControlSourceProcessor.getData(cs) : null;
        // With no control source, or a null value, no element is made, so the band holds nothing
        // for it.
        if (value == null)
        {
            return null;
        }

        RTF logical = new RTF();
        logical.setRaw(rtf);
        logical.setId(rtf.getName());
        logical.setLeft(left + rtf.getX());
        logical.setTop(top + rtf.getY());
        logical.setWidth(rtf.getWidth());
        logical.setHeight(rtf.getHeight());
        logical.setImageResolution(IMAGE_RESOLUTION);
        logical.setKeepTogether(true);
        ByteArray bytes = new ByteArray();
        // The value's string form is read as RTF source; the box size passed on is in twips.
        bytes.setBytes(layOut(value.toString(), rtf.getWidth(), rtf.getHeight()));
        logical.setByteArray(bytes);
        return logical;
    }

    /**
     * @return the Glint stream, with its header, of the text laid out in a box of this size in twips
     */
    private static byte[] layOut(String text, int width, int height) throws RenderException
    {
        JTextPane pane = new JTextPane();
        pane.setEditorKit(new RTFEditorKit());
        pane.setBorder(null);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try
        {
            pane.getEditorKit().read(new StringReader(text), pane.getDocument(), 0);
            View root = pane.getUI().getRootView(pane);
            // Sizing the root view wraps the text to the box width. The integer division
            // truncates, so a width of 1450 twips lays out at 72 pixels, read as 72 points.
            root.setSize(width / 20, height / 20);

            DataOutputStream out = new DataOutputStream(bytes);
            out.writeInt(GLINT_MAGIC);
            out.writeShort(GLINT_VERSION);
            // The header carries the full twip size rather than the pixel size, so the drawing's
            // space matches the element's box.
            out.writeInt(width);
            out.writeInt(height);
            // The root allocation starts at the origin and has the same pixel size as the layout,
            // so run positions are relative to the box's top left corner.
            draw(pane, root, new Rectangle(0, 0, width / 20, height / 20), out, new HashMap<String, Integer>());
            out.writeByte(GLINT_END);
            out.flush();
        }
        catch (IOException | BadLocationException e)
        {
            throw new RenderException("Cannot read RTF text: " + e, e);
        }
        return bytes.toByteArray();
    }

    /**
     * Writes the text of each run of the laid-out view on its baseline, defining each font and
     * colour once (ids keyed in resources, from 1: colour id 0 is no colour).
     */
    private static void draw(JTextPane pane, View view, Shape alloc, DataOutputStream out, Map<String, Integer> resources)
        throws IOException, BadLocationException
    {
        if (view instanceof GlyphView)
        {
            GlyphView glyphs = (GlyphView)view;
            String text = glyphs.getDocument().getText(view.getStartOffset(), view.getEndOffset() - view.getStartOffset());
            // Each run is drawn as a single line, so newlines are dropped and tabs become spaces.
            // A run of only whitespace writes nothing, not even resource definitions.
            text = text.replace("\n", "").replace("\t", " ");
            if (text.trim().length() == 0)
            {
                return;
            }
            Font font = glyphs.getFont();
            int style = font.getStyle();
            // Underline and strike-through come from the run's attributes, not the AWT font, so
            // they are added to the style bits. The key includes them, so plain and underlined
            // text in the same font get separate ids.
            style |= StyleConstants.isUnderline(view.getAttributes()) ? GLINT_FONT_UNDERLINE : 0;
            style |= StyleConstants.isStrikeThrough(view.getAttributes()) ? GLINT_FONT_STRIKETHROUGH : 0;
            String fontKey = "font " + font.getFamily() + " " + style + " " + font.getSize();
            Integer fontId = resources.get(fontKey);
            if (fontId == null)
            {
                // Fonts and colours share one map, so ids run across both kinds: a first font gets
                // 1, its colour 2, and a second font 3.
                fontId = resources.size() + 1;
                resources.put(fontKey, fontId);
                out.writeByte(GLINT_DEFINE_FONT);
                out.writeShort(fontId);
                out.writeUTF(font.getFamily());
                out.writeByte(style);
                // Points times 20 gives twips, so a 12-point font is written as 240.
                out.writeInt(font.getSize() * 20);
            }
            int argb = glyphs.getForeground().getRGB();
            String colorKey = "color " + argb;
            Integer colorId = resources.get(colorKey);
            if (colorId == null)
            {
                colorId = resources.size() + 1;
                resources.put(colorKey, colorId);
                out.writeByte(GLINT_DEFINE_COLOR);
                out.writeShort(colorId);
                out.writeByte(0);
                out.writeInt(argb);
            }
            Rectangle r = alloc.getBounds();
            out.writeByte(GLINT_DRAW_TEXT);
            out.writeShort(fontId);
            out.writeShort(colorId);
            out.writeInt(r.x * 20);
            // The baseline is the run's top plus the font ascent, in pixels, times 20. For
            // example, a run at y 14 with ascent 11 is drawn at 500.
            out.writeInt((r.y + pane.getFontMetrics(font).getAscent()) * 20);
            out.writeByte(GLINT_ALIGN_LEFT);
            out.writeUTF(text);
            return;
        }
        for (int i = 0; i < view.getViewCount(); i++)
        {
            // Each child's allocation is derived from its parent's, so offsets build up down the
            // tree; a child with no allocation is skipped.
            Shape child = view.getChildAllocation(i, alloc);
            if (child != null)
            {
                draw(pane, view.getView(i), child, out, resources);
            }
        }
    }

    /** The dots per inch of the drawing where an output needs a bitmap: one pixel per point. */
    private static final int IMAGE_RESOLUTION = 72;
}
