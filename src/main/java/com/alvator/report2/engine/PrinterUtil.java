package com.alvator.report2.engine;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import javax.print.attribute.standard.MediaSizeName;

/**
 * Finds print media by name.
 */
public class PrinterUtil
{
    /**
     * @param media a media name as printing names it, such as "iso-a4" or "na-letter" (any case)
     * @return the media, or null when no media has the name
     */
    public static MediaSizeName lookup(String media)
    {
        for (Field field : MediaSizeName.class.getFields())
        {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == MediaSizeName.class)
            {
                try
                {
                    MediaSizeName name = (MediaSizeName)field.get(null);
                    if (name.toString().equalsIgnoreCase(media))
                    {
                        return name;
                    }
                }
                catch (IllegalAccessException e)
                {
                    // public constants are always readable
                }
            }
        }
        return null;
    }
}
