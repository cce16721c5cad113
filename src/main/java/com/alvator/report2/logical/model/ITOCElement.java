package com.alvator.report2.logical.model;

/**
 * A band that can open an entry of the table of contents, with the entry's title and its level
 * (1 for the top level).
 */
public interface ITOCElement {

	String getId();

	boolean isTableOfContents();

	void setTableOfContents(boolean val);

	String getTOCTitle();

	void setTOCTitle(String val);

	int getTOCLevel();

	void setTOCLevel(int val);
}
