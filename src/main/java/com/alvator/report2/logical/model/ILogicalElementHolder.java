package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;

import java.util.Iterator;
import java.util.List;

/**
 * A logical bean that holds logical elements. The elements' positions are on the same scale as
 * the holder's own top and left.
 */
public interface ILogicalElementHolder extends IBean {

	int getTop();

	int getLeft();

	int getWidth();

	int getHeight();

	void addLogicalElement(LogicalElement val);

	LogicalElement getLogicalElement(int idx);

	int getLogicalElementCount();

	Iterator<LogicalElement> getLogicalElementIterator();

	/**
	 * Returns the live list of elements.
	 */
	List<LogicalElement> getLogicalElementList();
}
