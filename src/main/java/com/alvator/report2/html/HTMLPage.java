package com.alvator.report2.html;

import java.util.ArrayList;
import java.util.List;

/**
 * One HTML page under construction: its head, a stack of body elements that new content goes
 * into, and the current drawing position in pixels.
 */
public class HTMLPage {
	private String m_Title;
	private String m_Filename;
	private String m_Text;
	private HTMLElement m_Head = new HTMLElement("head");
	private List<HTMLElement> m_BodyStack = new ArrayList<HTMLElement>();
	private int m_X;
	private int m_Y;

	/**
	 * @param title the title of the page
	 * @param filename the file name, including the extension
	 * @param text the page's text in navigation links
	 */
	public HTMLPage(String title, String filename, String text) {
		m_Title = title;
		m_Filename = filename;
		m_Text = text;
		m_Head.addChild("title").addRawText(title);
		m_BodyStack.add(new HTMLElement("body"));
	}

	public String getTitle() {
		return m_Title;
	}

	public String getFilename() {
		return m_Filename;
	}

	public String getText() {
		return m_Text;
	}

	public HTMLElement getHead() {
		return m_Head;
	}

	/**
	 * Returns the element new content goes into: the body, or the element last pushed.
	 */
	public HTMLElement getBody() {
		return m_BodyStack.get(m_BodyStack.size() - 1);
	}

	/**
	 * Appends a new element to the current one and makes it current.
	 */
	public HTMLElement pushBody(String name) {
		HTMLElement element = getBody().addChild(name);
		m_BodyStack.add(element);
		return element;
	}

	/**
	 * Makes the parent of the current element current again. The body itself stays.
	 */
	public void popBody() {
		if (m_BodyStack.size() > 1)
			m_BodyStack.remove(m_BodyStack.size() - 1);
	}

	/**
	 * Adds a script file reference to the head.
	 */
	public void addJavaScript(String src) {
		HTMLElement script = m_Head.addChild("script");
		script.addAttribute("type", "text/javascript");
		script.addAttribute("src", src);
	}

	public int getX() {
		return m_X;
	}

	public int getY() {
		return m_Y;
	}

	public void offsetX(int dx) {
		m_X += dx;
	}

	public void offsetY(int dy) {
		m_Y += dy;
	}
}
