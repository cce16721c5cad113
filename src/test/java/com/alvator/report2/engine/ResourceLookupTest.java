/*
 * Checks two pieces of the engine's resource handling. ResourceManager hands out small integer ids
 * per resource kind, reusing the id of an equal resource. ResourceProviderStack answers lookups
 * from its first report and falls back to the second.
 */
package com.alvator.report2.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.IGlint;
import com.alvator.report2.raw.model.DataSource;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.RawReport;

import org.junit.jupiter.api.Test;

/**
 * Glint resource ids and the two-level resource lookup.
 */
public class ResourceLookupTest
{
    @Test
    public void resourceIdsAreDenseAndShared()
    {
        // An empty anonymous subclass is enough to use ResourceManager's own define and lookup
        // methods.
        ResourceManager rm = new ResourceManager() {};
        // Colours, fonts and strings each count from 0 on their own; Color.NONE takes colour id 0,
        // so the first real colour gets 1.
        assertEquals(0, rm.defineColor(Color.NONE).id);
        assertEquals(1, rm.defineColor(Color.newInstance(0xFFFF0000)).id);
        // Defining an equal red again returns the existing id 1 instead of a new entry.
        assertEquals(1, rm.defineColor(Color.newInstance(0xFFFF0000)).id);
        assertEquals(0, rm.defineFont(Font.newInstance("Arial", 1, 200)).id);
        assertEquals(0, rm.defineFont(Font.newInstance("Arial", 1, 200)).id);
        // A font differing only in its second argument is a new font and gets the next id, 1.
        assertEquals(1, rm.defineFont(Font.newInstance("Arial", 0, 200)).id);
        // Two colours, because the duplicate red added no entry.
        assertEquals(2, rm.getColorCount());
        IGlint.StringId first = rm.defineString();
        rm.setString(first, "a");
        assertEquals("a", rm.getString(first));
        // The first string took id 0, so the next one defined gets 1.
        assertEquals(1, rm.defineString().id);
    }

    @Test
    public void secondProviderAnswersWhatTheFirstLacks()
    {
        RawReport sub = new RawReport();
        RawReport main = new RawReport();
        PageSetup own = pageSetup("A4");
        sub.addPageSetup(own);
        main.addPageSetup(pageSetup("A4"));
        DataSource ds = new DataSource();
        ds.setName("orders");
        main.addDataSource(ds);

        // Order matters: `sub` is asked first and `main` only for what `sub` lacks.
        ResourceProviderStack stack = new ResourceProviderStack(sub, main);
        // Both reports define "A4", and the instance from `sub` wins.
        assertSame(own, stack.getPageSetup("A4"));
        // Only `main` has the data source, so the lookup falls through to it.
        assertSame(ds, stack.getDataSource("orders"));
        // A name that neither report knows yields null rather than an exception.
        assertNull(stack.getDataSource("missing"));
    }

    private static PageSetup pageSetup(String name)
    {
        PageSetup ps = new PageSetup();
        ps.setName(name);
        return ps;
    }
}
