package com.alvator.report2.html;

import com.alvator.arch.StringUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Outputs an HTMLPage to a writer or an output stream.
 * The place to customize.
 */
public class HTMLOutputter implements IOutputter {
	public static final String DOCTYPE = "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Strict//EN\">";
	public static final String META = "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">";
	public static final String AUTHOR = "<meta name=\"author\" content=\"Elixir Report\">";

	/**
	 * @param skipHeaders true if the headers for these pages are already generated.
	 */
	public HTMLOutputter(boolean skipHeaders) {
		m_SkipHeaders = skipHeaders;
	}

	/**
	 * Provides a HTML snippet (i.e. "&lt;META..."/&gt;" for other headers to add
	 * to the document's head.
	 */
	public void addHeaders(String addlHeaders) {
		m_ExtraHeaders = addlHeaders;
	}

	/**
	 * Sets the default BASE HREF directive for this generator.
	 * @param baseURL the URL prefix for all embedded and linked images
	 * @see com.alvator.report2.html.IOutputter#getBaseURL()
	 */
	public void setBaseURL(String baseURL) {
		m_BaseURL = baseURL;
	}

	/* (non-Javadoc)
	 * @see com.alvator.report2.html.IOutputter#getBaseURL()
	 */
	public String getBaseURL() {
		return m_BaseURL;
	}

	/**
	 * Outputs the HTML contents of <code>page</code> to <code>os</code>.
	 */
	public void output(HTMLPage page, OutputStream os) throws IOException {
		assert (page != null);
		// The writer is not closed. The flush at the end of output pushes the bytes to os and
		// leaves it open.
		output(page, new OutputStreamWriter(os, "UTF-8"));
	}

	/**
	 * Outputs the HTML contents of <code>page</code> to <code>w</code>.
	 */
	public void output(HTMLPage page, Writer w) throws IOException {
		assert (page != null);

		// If there are no headers to skip, just output all the stuff
		// including the html and body tag.  Otherwise, skip the top
		// head content.
		if (m_SkipHeaders) {
			// With headers skipped, only the body's children are written, with no html or body
			// tags.
			for (Iterator it = page.getBody().getChildren(); it.hasNext();) {
				Object next = it.next(); 
				if (next instanceof String)
					w.write(safeOutput((String)next));
				else
					output ((HTMLElement)next, w);
				w.write(NL);
			}
		}
		else {
			w.write(DOCTYPE);
			w.write(NL);
			w.write("<html>");
			w.write(NL);

			output(page.getHead(), w);
			w.write(NL);

			output(page.getBody(), w);
			w.write("</html>");
		}
		w.flush();
	}

	/**
	 * Outputs the HTML rendering of <code>element</code> into <code>os</code>.
	 */
	public void output(HTMLElement element, OutputStream os)
		throws IOException {
			assert (element != null);
			Writer w = new OutputStreamWriter(os, "UTF-8");
			output(element, w);
			w.flush();
	}

	/**
	 * Outputs the HTML rendering of <code>element</code> into <code>w</code>.
	 */
	public void output(HTMLElement element, Writer w)
		throws IOException {
			String name = element.getName();
			// p and br are written as bare opening tags, dropping attributes and children, with no
			// closing tag.
			if ("p".equals(name)) {
				w.write("<p>");
			}
			else if ("br".equals(name)) {
				w.write("<br>");
			}
			else {
				// A space follows the name and each attribute, e.g. <td class="x" >.
				w.write("<" + name + " ");

				for (Map.Entry<String, String> en : element.getAttributes()
					.entrySet()) {
					String key = en.getKey();
					String value = en.getValue();
					w.write(key + "=\"" + value + "\" ");
				}
				w.write(">");
				w.write(NL);

				if ("head".equals(name)) {
					// META and AUTHOR always come first in the head, and extra headers come last
					// before </head>.
					w.write(META);
					w.write(NL);
					w.write(AUTHOR);
					w.write(NL);
				}

				for (Iterator it = element.getChildren(); it.hasNext();) {
					Object next = it.next();
					//  Force into a string anything not rendered like an html tag.
					if (next instanceof String)
						w.write(safeOutput((String)next));
					else
						output((HTMLElement)next, w);
					w.write(NL);
				}

				if ("head".equals(name) && StringUtil.notEmpty(m_ExtraHeaders)) {
					w.write(m_ExtraHeaders);
					w.write(NL);
				}
				w.write("</" + name + ">");
			}
	}

	/**
	 * Returns {@code content} after making it XML clean and substituting
	 * any references that use SUBSTITUTIONS.
	 * @param content a string in html to convert
	 * @return an XML/HTML-safe string
	 */
	public static String safeOutput(String content) {
		// Escaping runs before substitution so the inserted script tag stays markup. Reversed, it
		// would come out as &lt;script.
		return delayedSubstitutions(escapeElementEntities(content));
	}

	private static String escapeElementEntities(String s) {
		StringBuffer sb = null;

		// Only &, < and > are escaped; quotes are left as they are.
		for (int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			String code;

			switch (c) {
			case '&':
				code = "&amp;";
				break;
			case '<':
				code = "&lt;";
				break;
			case '>':
				code = "&gt;";
				break;
			default:
				code = null;
				break;
			}

			//  Special case. If there's been no substitutions,
			//  just return the string
			if (null == sb) {
				//  Allocate a stringbuffer to db up the substitution
				if (null != code) {
					//  Substitution time!
					sb = new StringBuffer(s.length() + 20);
					//  Copy everything up to this point
					sb.append(s.substring(0, i));
					sb.append(code);
				}
			} else {
				if (null == code) {
					sb.append(c);
				} else
					sb.append(code);
			}
		}
		return sb == null ? s : sb.toString();
	}

	//  Quick pattern matcher test.  Looking for <cruft>${##nnn}<cruft>
	private static final Pattern DELAYED = Pattern
			.compile("(.*)\\$\\{\\#\\#([0-9]+)\\}(.*)");

	/**
	 * Looks for a DELAYED SUBSITUTIONS in the form ${##nnn} and inserts
	 * a call to a javascript looking at the
	 * array "totals" whose contents is generated elsewhere.
	 * This is a called a HINT since it can't quite substitute at this level.
	 * This should only get called for html body rendering.
	 */
	public static String delayedSubstitutions(String content) {
		//  Quick check.
		if (content.indexOf("${##") < 0)
			return content;

		// The greedy first group means only the last ${##n} is replaced when several appear. "."
		// does not match line breaks, so multi-line content comes back unchanged. "Page of ${##3}"
		// becomes "Page of <script type="text/javascript">document.write(totals[3]);</script>".
		Matcher m = DELAYED.matcher(content);
		if (m.matches()) {
			String preamble = m.group(1);
			String digits = m.group(2);
			String epilog = m.group(3);
			StringBuilder sb = new StringBuilder();
			sb.append(preamble);
			sb.append("<script type=\"text/javascript\">");
			sb.append("document.write(totals["); //  index next
			sb.append(digits);
			sb.append("]);</script>");
			sb.append(epilog);
			return sb.toString();
		}
		return content;
	}

	private String m_ExtraHeaders = "";
	private boolean m_SkipHeaders;
	private String m_BaseURL;
	protected static final String NL = System.getProperty("line.separator");

}
