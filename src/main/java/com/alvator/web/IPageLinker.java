package com.alvator.web;

/**
 * Builds the links that lead from one page of a paged document to the others.
 */
public interface IPageLinker
{
    /**
     * One entry of the links: its text (HTML), the address it leads to, or null when it leads
     * nowhere (the current page), and whether it is shown in bold.
     */
    public static class Link
    {
        public Link(String text, String link, boolean bold)
        {
            this.text = text;
            this.link = link;
            this.bold = bold;
        }

        public final String text;
        public final String link;
        public final boolean bold;
    }

    /**
     * Returns the links for the page pageNumber (from 1) of pageTotal pages, in the order they
     * are shown. Each page's address is the pattern with {0} replaced by its number. A document
     * of one page gets no links.
     */
    Link[] generatePageLinks(int pageNumber, int pageTotal, String pattern);
}
