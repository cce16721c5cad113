package com.alvator.report2.engine;

import com.alvator.arch.MimeType;

/**
 * A pipeline that serves several MIME types and is told which one it was made for.
 */
public interface IMIMETypeConfig
{
    public void setMIMEType(MimeType mimeType);
}
