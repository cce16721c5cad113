/*
 * Checks that URLLoader reads the bytes behind repository:, file: and resource: URLs, and that
 * URLUtil tells URLs from plain paths.
 */
package com.alvator.arch.util;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.arch.Elixir;
import com.alvator.v2.repository.Repository;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class URLLoaderTest
{
    @Test
    void loadsRepositoryResourceAndFileURLs(@TempDir File dir) throws Exception
    {
        new File(dir, "img").mkdir();
        File file = new File(dir, "img/a.txt");
        Files.write(file.toPath(), "repo".getBytes(StandardCharsets.UTF_8));
        // repository: URLs resolve against the Repository registered with Elixir, here rooted at
        // the temporary directory, so it is registered before any load.
        Elixir.register(Repository.class, new Repository(dir));

        assertEquals("repo", new String(URLLoader.load("repository:/img/a.txt"), StandardCharsets.UTF_8));
        assertEquals("repo", new String(URLLoader.load(file.toURI().toString()), StandardCharsets.UTF_8));
        // The trim allows for a line end after the text in the resource file.
        assertEquals("resource", new String(URLLoader.load("resource:/com/alvator/arch/util/a.txt"), StandardCharsets.UTF_8).trim());
        // A directory, a missing repository file and a missing resource all give
        // FileNotFoundException.
        assertThrows(FileNotFoundException.class, () -> URLLoader.load("repository:/img"));
        assertThrows(FileNotFoundException.class, () -> URLLoader.load("repository:/img/none.txt"));
        assertThrows(FileNotFoundException.class, () -> URLLoader.load("resource:none.txt"));
    }

    @Test
    void tellsURLsFromPaths()
    {
        assertTrue(URLUtil.isURL("repository:/img/a.png"));
        assertTrue(URLUtil.isURL("http://host/a.png"));
        assertFalse(URLUtil.isURL("img/a.png"));
        // A Windows drive path is not a URL, though "C:" could pass for a scheme.
        assertFalse(URLUtil.isURL("C:\\img\\a.png"));
    }
}
