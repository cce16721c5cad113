/*
 * Renders PageLinker's links as text (the label, then "->target" when linked, then "*" when bold)
 * to check the navigation strip around a page.
 */
package com.alvator.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class PageLinkerTest
{
    private static List<String> links(int page, int total)
    {
        List<String> out = new ArrayList<String>();
        for (IPageLinker.Link l : new PageLinker().generatePageLinks(page, total, "page{0}.html"))
            out.add(l.text + (l.link != null ? "->" + l.link : "") + (l.bold ? "*" : ""));
        return out;
    }

    @Test
    void linksAroundTheCurrentPage()
    {
        // On page 2 of 3, the previous and next links are escaped as &lt; and &gt;, and the
        // current page is bold with no link.
        assertEquals("[&lt;->page1.html, 1->page1.html, 2*, 3->page3.html, &gt;->page3.html]",
            links(2, 3).toString());
        assertEquals("[1*, 2->page2.html, &gt;->page2.html]", links(1, 2).toString());
        // Total not known yet: no next link.
        assertEquals("[&lt;->page1.html, 1->page1.html, 2*]", links(2, 0).toString());
        // A single page gets no links at all.
        assertEquals(0, links(1, 1).size());
        // On page 1000 of 1000 the first link is the previous page, filled into the template as
        // page999.html.
        assertEquals("page999.html", new PageLinker().generatePageLinks(1000, 1000, "page{0}.html")[0].link);
    }
}
