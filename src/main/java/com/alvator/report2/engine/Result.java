package com.alvator.report2.engine;

import com.alvator.arch.MimeType;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Where a pipeline writes its output, of one MIME type, with named string features.
 */
public interface Result
{
    public MimeType getMimeType();

    /**
     * @return the stream to write the output to, or null when the result takes none
     */
    public OutputStream getOutputStream() throws IOException;

    /**
     * Sets the object the output goes to.
     */
    public void setResult(Object result);

    public void setFeature(String name, String value);

    /**
     * @return the feature's value, or null
     */
    public String getFeature(String name);
}
