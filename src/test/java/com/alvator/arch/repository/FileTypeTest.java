/*
 * Checks that a chart file type gives its MIME type and can be found by the "cml" extension.
 */
package com.alvator.arch.repository;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.chart2.ChartFileType;

import org.junit.jupiter.api.Test;

class FileTypeTest
{
    @Test
    void mimeTypeComesFromTheFlavorAndTypesRegisterByExtension()
    {
        ChartFileType type = new ChartFileType();
        assertEquals(ChartFileType.MIME_TYPE, type.getMimeType().value());
        // The lookup gives the very instance built above.
        assertSame(type, FileType.getFileType("cml"));
    }
}
