package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;

import java.util.Iterator;
import java.util.List;

/**
 * A logical bean made of body parts laid out from top to bottom: a page body or a column.
 */
public interface IBody extends IBean {

	Iterator<BodyPart> getBodyPartIterator();

	/**
	 * Returns the live list of body parts.
	 */
	List<BodyPart> getBodyPartList();
}
