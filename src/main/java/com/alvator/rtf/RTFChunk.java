package com.alvator.rtf;

import java.io.IOException;

/**
 * A piece of an RTF document that writes itself.
 */
public abstract class RTFChunk
{
    public abstract void writeTo(RTF rtf) throws IOException;
}
