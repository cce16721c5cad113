package com.alvator.report2.raw;

import com.alvator.report2.raw.model.IRawElementHolder;
import com.alvator.report2.raw.model.RawElementHolder;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.RawReport;
import com.alvator.report2.raw.model.Section;

import java.util.Iterator;

/**
 * Resolves every property of a report's styled elements once, so that rendering reads each value
 * locally instead of through the style chain.
 */
public class CacheBuilder
{
    /**
     * Caches the properties of the report, its sections, their bands and every element in them.
     */
    public static void build(RawReport report)
    {
        report.cacheProperties();
        for (Iterator<Section> i = report.getSectionIterator(); i.hasNext(); )
        {
            Section section = i.next();
            section.cacheProperties();
            for (RawElementHolder band : section.getBands())
            {
                band.cacheProperties();
                build(band);
            }
        }
    }

    private static void build(IRawElementHolder holder)
    {
        for (RawModelElement element : holder.getRawElementList())
        {
            element.cacheProperties();
            if (element instanceof IRawElementHolder)
            {
                build((IRawElementHolder)element);
            }
        }
    }

    private CacheBuilder()
    {
    }
}

/** eof **/
