package com.alvator.report2.engine;

import com.alvator.arch.MimeType;

import java.io.OutputStream;

/**
 * A result over an output stream.
 */
public class StreamResult extends AbstractResult
{
    public StreamResult(OutputStream out, MimeType mimeType)
    {
        m_Out = out;
        m_MimeType = mimeType;
    }

    public MimeType getMimeType()
    {
        return m_MimeType;
    }

    public OutputStream getOutputStream()
    {
        return m_Out;
    }

    /**
     * Takes the output stream to write to.
     */
    public void setResult(Object result)
    {
        m_Out = (OutputStream)result;
    }

    private OutputStream m_Out;
    private final MimeType m_MimeType;
}
