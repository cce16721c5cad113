package com.alvator.report2.engine;

import com.alvator.arch.StringUtil;
import com.alvator.data2.DataType;
import com.alvator.report2.RenderException;
import com.alvator.report2.data.ControlSourceProcessor;
import com.alvator.report2.logical.LogicalRenderContext;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.raw.model.Field;
import com.alvator.report2.raw.model.RawModelElement;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Renders a field: a rectangle holding the text of its control source's value at the current
 * record, in the font of the field's style. A growable field gets as tall as its lines need; one
 * of fixed size keeps together.
 */
public class FieldRenderer implements ILogicalRenderer
{
    public LogicalElement render(RawModelElement raw, LogicalRenderContext context, int left, int top) throws RenderException
    {
        Field field = (Field)raw;
        Rectangle r = LogicalRenderers.newRectangle(field, left, top);
        // The text of a field of fixed size does not flow: a page break moves the field whole.
        if (!field.isGrowable())
        {
            r.setKeepTogether(true);
        }

        Text text = new Text();
        text.setRaw(field);
        text.setId(field.getName());
        text.setLeft(r.getLeft());
        text.setTop(r.getTop());
        text.setWidth(r.getWidth());
        text.setHeight(r.getHeight());
        text.setText(getText(field.getControlSource()));
        text.setFontName(fontName(field));
        text.setFontSize(LogicalRenderers.getInt(field, "FontSize", DEFAULT_FONT_SIZE));
        text.setFontBold(LogicalRenderers.isSet(field, "FontBold"));
        text.setFontItalic(LogicalRenderers.isSet(field, "FontItalic"));
        text.setFontUnderline(LogicalRenderers.isSet(field, "FontUnderline"));
        text.setFontStrikethrough(LogicalRenderers.isSet(field, "FontStrikethrough"));
        text.setFontColor(LogicalRenderers.getString(field, "FontColor"));
        String align = LogicalRenderers.getString(field, "TextAlign");
        text.setTextAlign(StringUtil.isEmpty(align) ? "Left" : align);
        text.setURL(LogicalRenderers.getString(field, "URL"));
        r.addLogicalElement(text);

        if (field.isGrowable())
        {
            // Each line takes 1.2 times the font size, inside the padding.
            int lines = text.getText().split("\n", -1).length;
            int needed = lines * text.getFontSize() * 6 / 5 + r.getPaddingTop() + r.getPaddingBottom();
            if (needed > r.getHeight())
            {
                text.setHeight(needed);
                r.setHeight(needed);
            }
        }
        return r;
    }

    private static String fontName(Field field)
    {
        String name = LogicalRenderers.getString(field, "FontName");
        return StringUtil.isEmpty(name) ? DEFAULT_FONT_NAME : name;
    }

    /**
     * The value as text: numbers without trailing zeros, dates as data2 writes them. The page
     * number and page count variables of a literal have no value in the render, so they stay as
     * written for the physical renderer, which knows the page.
     */
    static String getText(ControlSource cs)
    {
        if (cs == null)
        {
            return "";
        }
        Object value = ControlSourceProcessor.getData(cs);
        return toText(value);
    }

    static String toText(Object value)
    {
        if (value == null)
        {
            return "";
        }
        if ((value instanceof Double) || (value instanceof Float))
        {
            double d = ((Number)value).doubleValue();
            if (!Double.isNaN(d) && !Double.isInfinite(d))
            {
                return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
            }
        }
        if (value instanceof Date)
        {
            return new SimpleDateFormat(DataType.DATE_PATTERN).format((Date)value);
        }
        return value.toString();
    }

    /** The font of a field whose style names none. */
    private static final String DEFAULT_FONT_NAME = "Arial";

    /** 10 points, in twips. */
    private static final int DEFAULT_FONT_SIZE = 200;
}
