package com.alvator.report2;

/**
 * Signals a failure while rendering a report. It is unchecked, so renderers and page listeners
 * may throw it without declaring it.
 */
public class RenderException extends RuntimeException
{
    public RenderException(String message)
    {
        super(message);
    }

    public RenderException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
