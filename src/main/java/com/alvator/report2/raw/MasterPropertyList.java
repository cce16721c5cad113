package com.alvator.report2.raw;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.i18n.Name;
import com.alvator.property.IMasterPropertyList;
import com.alvator.property.PropertyType;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.sax.BeanUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The style properties of the raw report model with their types. A style item's text becomes an
 * Integer for the "Integer" properties, a Boolean ("Yes" or "true") for the "Boolean" ones, and
 * stays text for the others, as it does for a name this list does not know.
 */
public class MasterPropertyList implements IMasterPropertyList
{
    public MasterPropertyList()
    {
        add(RawModelElement.BORDER_STYLE, "Choice.BorderStyle");
        add(RawModelElement.BORDER_WIDTH, INTEGER);
        add(RawModelElement.BORDER_TOP, BOOLEAN);
        add(RawModelElement.BORDER_LEFT, BOOLEAN);
        add(RawModelElement.BORDER_BOTTOM, BOOLEAN);
        add(RawModelElement.BORDER_RIGHT, BOOLEAN);
        add(RawModelElement.PADDING_TOP, INTEGER);
        add(RawModelElement.PADDING_LEFT, INTEGER);
        add(RawModelElement.PADDING_BOTTOM, INTEGER);
        add(RawModelElement.PADDING_RIGHT, INTEGER);
        add(RawModelElement.BACKGROUND_COLOR, "Color");
        add(RawModelElement.VERTICAL_ALIGN, "Choice.VerticalAlignment");
    }

    private void add(Name name, String typeName)
    {
        m_Types.put(name.getName(), BeanUtil.getType(typeName));
    }

    public PropertyType getPropertyType(Name name)
    {
        return m_Types.get(name.getName());
    }

    /**
     * A null text gives null, and so does an Integer property whose text is not a number.
     */
    public Object getValue(Name name, String text)
    {
        if (text == null)
        {
            return null;
        }
        PropertyType type = m_Types.get(name.getName());
        String typeName = (type != null) ? type.getName() : null;
        if (INTEGER.equals(typeName))
        {
            try
            {
                return Integer.valueOf(text.trim());
            }
            catch (NumberFormatException e)
            {
                m_Log.error("Style property " + name.getName() + " is not a number: " + text);
                return null;
            }
        }
        if (BOOLEAN.equals(typeName))
        {
            return Boolean.valueOf("Yes".equalsIgnoreCase(text.trim()) || "true".equalsIgnoreCase(text.trim()));
        }
        return text;
    }

    private static final String INTEGER = "Integer";
    private static final String BOOLEAN = "Boolean";

    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(MasterPropertyList.class);

    private final Map<String, PropertyType> m_Types = new HashMap<String, PropertyType>();
}

/** eof **/
