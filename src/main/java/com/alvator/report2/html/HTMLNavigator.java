package com.alvator.report2.html;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElxLoggerJ;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import com.alvator.report2.util.VariableSubstitution;
import com.alvator.util.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class HTMLNavigator {

	/**
	 * Generates the entire report navigation structure into <code>stream</code>.
	 * This writes "pageList.js", the index page (if there is a table of
	 * contents generator) and the support files listed in the files spec.
	 * @param stream the stream to output to
	 * @param numberOfLogicalPages the total number of <B>logical</B> pages
	 * @param tocBuilder the table of contents generator or null
	 */
	public void render(ZipOutputStream stream, int numberOfLogicalPages,
                       TOCBuilder tocBuilder) throws IOException {
		// Reads m_PageTotals, so every addPageTotal call must happen before render.
		genPageList(stream, numberOfLogicalPages);

		if (tocBuilder != null) {
			String page = substituteTOC(tocBuilder);

			stream.putNextEntry(new ZipEntry("index" + getHTMLExtension()));
			writeIndexHtml(stream, page);
			stream.closeEntry();
		}

		// getFilesSpec also sets m_ClassLoader, which addResource needs when there is no root
		// directory. This call must stay ahead of the resource loop.
		Document doc = getFilesSpec();
		Element rootEl = doc.getRootElement();
		for (Element file : (List<Element>) rootEl.getChildren("file")) {
			String prefix = file.getAttributeValue("dir");
			String fname = file.getText();
			addResource(stream, prefix + "/" + fname, fname);
		}

		if (tocBuilder != null)
			tocBuilder.render(stream);
	}

	/**
	 * This implements the substitution-page-total-script-template functionality
	 * in this implementation.
	 */
	public boolean supportsPageTotalScripts() {
		return true;
	}

	/**
	 * This implements the substitution-page-total-script-template functionality
	 * in this implementation.
	 */
	public int getNextPageTotalId() {
		// Ids are 0, 1, 2 in the order totals are added. Take the id before calling addPageTotal
		// so it matches the totals index.
		return m_PageTotals.size();
	}

	/**
	 * This implements the substitution-page-total-script-template functionality
	 * in this implementation.
	 */
	public void addPageTotal(int totalCount) {
		m_PageTotals.add(Integer.valueOf(totalCount));
	}

	/**
	 * Returns the name of the files specification to read.
	 */
	protected String getFilesSpecName() {
		return "html-files.xml";
	}

	/**
	 * Reads the resource "resources/navigation/$(#getFilesSpecName())" through
	 * the context class loader and returns a JDOM Document represenation.
	 * @throws IOException on any read or parse error
	 */
	protected Document getFilesSpec() throws IOException {
		String fileSpec = getFilesSpecName();
		SAXBuilder builder = new SAXBuilder();

		try {
			m_ClassLoader = Thread.currentThread().getContextClassLoader();
			// A missing resource or parse failure is wrapped by the catch below as an IOException.
			return builder.build(m_ClassLoader.getResourceAsStream("resources/navigation/" + fileSpec));
		}
		catch (Exception jbx) {
			throw new IOException("Unable to read from classpath " + fileSpec + ": " + jbx);
		}
	}

	protected String getContentsExtension() {
		return ".html";
	}

	protected String getHTMLExtension() {
		return ".html";
	}

	protected void genPageList(ZipOutputStream stream, int numPages) {
		StringBuffer sb = new StringBuffer();
		sb.append("var pages = new Array();" + NL);
		// The pages array is 1-based, with index 0 unset: numPages 2 gives pages[1] = 'page1.html'
		// and pages[2] = 'page2.html'.
		for (int i = 1; i <= numPages; ++i) {
			sb.append("pages[" + i + "] = 'page" + i + getContentsExtension() + "';" + NL);
		}

		//  If there are page totals, add those.
		if (m_PageTotals.size() > 0) {
			sb.append(NL);
			sb.append("var totals = new Array();" + NL);
			for (int i = 0; i < m_PageTotals.size(); ++i) {
				// The totals array is 0-based, matching the ids from getNextPageTotalId and the
				// ${##n} scripts written by HTMLOutputter.
				sb.append("totals[" + i + "] = " + m_PageTotals.get(i) + ";" + NL);
			}
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The text is encoded into a buffer first, so the zip entry is opened only after
			// encoding. Write errors are printed, not thrown, and render carries on.
			OutputStreamWriter writer = new OutputStreamWriter(bos, "UTF-8");
			writer.write(sb.toString());
			writer.flush();
			writer.close();
			stream.putNextEntry(new ZipEntry("pageList.js"));
			stream.write(bos.toByteArray());
			stream.closeEntry();
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	protected void addResource(ZipOutputStream zos, String resname, String entname) {
		InputStream is = null;

		try {
			if (null != m_RootDir) {
				File file = new File(m_RootDir, resname);
				is = new FileInputStream(file);
			}
			else
				is = m_ClassLoader.getResourceAsStream("resources/navigation/" + resname);
			ZipEntry ze = new ZipEntry(entname);
			try {
				zos.putNextEntry(ze);
				int c;
				// The finally below closes the entry even when reading fails, so the next entry
				// can still be written.
				while (((c = is.read()) != -1))
					zos.write(c);
			}
			finally {
				zos.flush();
				zos.closeEntry();
			}
		}
		catch (IOException iox) {
			Elixir.error(com.alvator.report2.I18N.ERD.getString("HTMLNavigator.error-zipping") + iox, iox);
		}
		finally {
			FileUtil.close(is);
		}
	}

	/**
	 * Generates the index file contents.
	 */
	protected String getIndexContents(TOCBuilder tocBuilder)
			throws IOException {
		return tocBuilder.getIndexContents();
	}

	/**
	 * Returns a String to be inserted into the Navigation TOC Screen.  A
	 * null value implies no content.
	 */
	protected String getTOCContents(TOCBuilder tocBuilder)
			throws IOException {
		return tocBuilder.getTOCContents();
	}

	private void writeIndexHtml(OutputStream stream, String page) throws IOException {
		// The writer is only flushed. Closing it would also close the zip stream that later
		// entries still need.
		Writer writer = new OutputStreamWriter(stream, "UTF-8");
		writer.write(page);
		writer.flush();
	}

	private String substituteTOC(TOCBuilder tocBuilder) throws IOException {
         //  Get all the resource templates
         String nvPage = getStringResource("common/navigation" + getHTMLExtension());
         // The extension without its dot names the template directory: ".html" gives
         // "html/index.html".
         String nvIx = getContentsExtension().substring(1);
         String nvIndex = getStringResource(nvIx + "/index" + getHTMLExtension());
         String strIndex = getIndexContents(tocBuilder);
         String strTOC = getTOCContents(tocBuilder);

         //  Build a substitution map
         Map<String, String> map = new HashMap<String, String>();
         map.put("navigation", nvPage);
         // Null contents become empty strings, so the template variables still get a value.
         map.put("page-index", strIndex != null ? strIndex : "");
         map.put("toc-index", strTOC != null ? strTOC : "");

         //  Process the index with the substitution mapping.
         return (new VariableSubstitution(map)).substitute(nvIndex);
	}

	private String getStringResource(String key) {
        try {
        	m_Log.info("Reading from resource resources/navigation/" + key);
        	m_ClassLoader = Thread.currentThread().getContextClassLoader();
                InputStream i = m_ClassLoader.getResourceAsStream("resources/navigation/" + key);
                InputStreamReader r = new InputStreamReader(i, "UTF-8");
                StringWriter w = new StringWriter();
                FileUtil.copyStream(r, w, true);
                return w.toString();
        }
        catch (Exception jux) {
                Elixir.error(com.alvator.report2.I18N.ERD.getString("HTMLNavigator.error-zipping") + jux, jux);
        }
        // Reached only after a logged failure; callers get null.
        return null;
    }

	private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(HTMLNavigator.class);
	private File m_RootDir;
	private ClassLoader m_ClassLoader;
	private List<Integer> m_PageTotals = new ArrayList<Integer>();
	protected static final String NL = System.getProperty("line.separator");
}
