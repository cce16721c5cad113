package com.alvator.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.MalformedURLException;

/**
 * Stream and file helpers.
 */
public class FileUtil
{
	/**
	 * Closes a stream, reader or writer. A null argument is ignored and an IOException on close
	 * is dropped, so this can sit in a finally block.
	 */
	public static void close(Closeable c)
	{
		if (c != null)
		{
			try
			{
				c.close();
			}
			catch (IOException iox)
			{
				// nothing more can be done with a stream that fails to close
			}
		}
	}

	/**
	 * Copies every character from the reader to the writer and flushes the writer.
	 * @param close when true both are closed afterwards, even if copying fails
	 */
	public static void copyStream(Reader r, Writer w, boolean close) throws IOException
	{
		try
		{
			char[] buf = new char[BUFFER_SIZE];
			int n;
			while ((n = r.read(buf)) != -1)
			{
				w.write(buf, 0, n);
			}
			w.flush();
		}
		finally
		{
			if (close)
			{
				close(r);
				close(w);
			}
		}
	}

	/**
	 * Gives the file as a URL string, e.g. "file:/tmp/a.png".
	 */
	public static String asURL(File file) throws MalformedURLException
	{
		return file.toURI().toURL().toExternalForm();
	}

	private static final int BUFFER_SIZE = 8192;
}
