package com.alvator.web;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Links to the previous page, to every page by number, and to the next page. The current page
 * is shown by its number in bold, without a link.
 */
public class PageLinker implements IPageLinker
{
    /**
     * A total of 0 means the total is not known yet: the pages up to the current one are linked
     * and there is no link to a next page.
     */
    public Link[] generatePageLinks(int pageNumber, int pageTotal, String pattern)
    {
        int last = Math.max(pageTotal, pageNumber);
        List<Link> links = new ArrayList<Link>();

        if (last <= 1)
            return new Link[0];

        if (pageNumber > 1)
            links.add(new Link("&lt;", getAddress(pattern, pageNumber - 1), false));

        for (int i = 1; i <= last; i++)
        {
            if (i == pageNumber)
                links.add(new Link(Integer.toString(i), null, true));
            else
                links.add(new Link(Integer.toString(i), getAddress(pattern, i), false));
        }

        if (pageNumber < pageTotal)
            links.add(new Link("&gt;", getAddress(pattern, pageNumber + 1), false));

        return links.toArray(new Link[links.size()]);
    }

    /**
     * The number is passed as a string, so that page 1000 gives "page1000", not "page1,000".
     */
    private static String getAddress(String pattern, int pageNumber)
    {
        return MessageFormat.format(pattern, Integer.toString(pageNumber));
    }
}
