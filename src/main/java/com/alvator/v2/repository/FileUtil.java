package com.alvator.v2.repository;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads repository files whole.
 */
public class FileUtil
{
    /**
     * The whole content of a data file.
     *
     * @throws FileNotFoundException for a file that does not exist (<code>null</code>)
     */
    public static byte[] getBytes(FileObject file) throws IOException
    {
        if (file == null) {
            throw new FileNotFoundException("no such file");
        }
        InputStream in = file.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) >= 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * The whole content of a data file read as UTF-8.
     */
    public static String getString(FileObject file) throws IOException
    {
        return new String(getBytes(file), StandardCharsets.UTF_8);
    }
}
