package com.alvator.report2.engine;

/**
 * Signals that no pipeline could be made for a MIME type.
 */
public class PipelineException extends Exception
{
    public PipelineException(String message)
    {
        super(message);
    }

    public PipelineException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
