package com.alvator.arch.util;

import com.alvator.arch.Elixir;
import com.alvator.v2.repository.FileObject;
import com.alvator.v2.repository.Repository;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Opens URLs of every kind the program uses: "repository:/path" names a file of the Repository
 * service, "resource:name" a classpath resource, and anything else (file:, http:, jar: ...) goes to
 * java.net.URL.
 */
public class URLLoader
{
    private static final String REPOSITORY = "repository:";
    private static final String RESOURCE = "resource:";

    /**
     * Opens the URL for reading. A repository file or resource that is not there raises
     * FileNotFoundException.
     */
    public static InputStream getInputStream(String url) throws IOException
    {
        if (url.startsWith(REPOSITORY)) {
            String path = url.substring(REPOSITORY.length());
            Repository repository = Elixir.get(Repository.class);
            FileObject file = repository.getFileJ(path);
            if (file == null || !file.isData()) {
                throw new FileNotFoundException(url);
            }
            return file.getInputStream();
        }
        if (url.startsWith(RESOURCE)) {
            String name = url.substring(RESOURCE.length());
            // Resource names have no leading slash, so "resource:/img/a.png" and
            // "resource:img/a.png" name the same resource.
            while (name.startsWith("/")) {
                name = name.substring(1);
            }
            InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(name);
            if (in == null) {
                throw new FileNotFoundException(url);
            }
            return in;
        }
        return new URL(url).openStream();
    }

    /**
     * Reads the whole content of the URL.
     */
    public static byte[] load(String url) throws IOException
    {
        InputStream in = getInputStream(url);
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
}
