package com.alvator.arch.util;

import java.util.regex.Pattern;

/**
 * Tells URLs from plain names.
 */
public class URLUtil
{
    /**
     * True when the text starts with a scheme of two or more characters and a colon, as in
     * "http://host/a.png", "file:/tmp/a.png", "repository:/img/a.png" or "resource:img/a.png". A
     * plain path such as "img/a.png" or a drive path such as "C:\img\a.png" is not a URL.
     */
    public static boolean isURL(String text)
    {
        return text != null && SCHEME.matcher(text).lookingAt();
    }

    private static final Pattern SCHEME = Pattern.compile("[A-Za-z][A-Za-z0-9+.\\-]+:");
}
