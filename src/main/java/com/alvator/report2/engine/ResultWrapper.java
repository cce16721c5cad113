package com.alvator.report2.engine;

import com.alvator.arch.MimeType;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Passes everything to the wrapped result, and counts the bytes written to its stream.
 */
public class ResultWrapper implements Result
{
    public ResultWrapper(Result result)
    {
        m_Result = result;
    }

    public MimeType getMimeType()
    {
        return m_Result.getMimeType();
    }

    /**
     * The wrapped result's stream, counting; the same counting stream on every call. Null when the
     * wrapped result has no stream.
     */
    public OutputStream getOutputStream() throws IOException
    {
        if (m_Out == null)
        {
            OutputStream out = m_Result.getOutputStream();
            if (out != null)
            {
                m_Out = new CountingStream(out);
            }
        }
        return m_Out;
    }

    public void setResult(Object result)
    {
        m_Result.setResult(result);
    }

    public void setFeature(String name, String value)
    {
        m_Result.setFeature(name, value);
    }

    public String getFeature(String name)
    {
        return m_Result.getFeature(name);
    }

    /**
     * @return true once the output went through a stream of this wrapper
     */
    public boolean hasByteCount()
    {
        return m_Out != null;
    }

    public long getByteCount()
    {
        return (m_Out != null) ? m_Out.m_Count : 0;
    }

    private static class CountingStream extends FilterOutputStream
    {
        CountingStream(OutputStream out)
        {
            super(out);
        }

        public void write(int b) throws IOException
        {
            out.write(b);
            m_Count++;
        }

        public void write(byte[] b, int off, int len) throws IOException
        {
            out.write(b, off, len);
            m_Count += len;
        }

        long m_Count;
    }

    private final Result m_Result;
    private CountingStream m_Out;
}
