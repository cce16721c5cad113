/*
 * Holds a drawing as a ByteArray child, together with the resolution used to rasterise it.
 * Loading, disposal and deep copying all reach the byte array, so the child stays in step with the
 * element that owns it.
 */
package com.alvator.report2.logical.model;

import org.jdom.Element;
import com.alvator.sax.IBean;

/**
 * A drawing in Glint form, kept as bytes, placed in its box. It is rasterised at
 * ImageResolution dots per inch where an output needs a bitmap.
 */
public class Glint extends SizableElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "glint";
	}

	public void loaded() {
		super.loaded();
		// Passes the loaded notice on to the byte array after this element's own handling; a glint
		// without bytes skips this step.
		if (this.m_ByteArray != null) {
			this.m_ByteArray.loaded();
		}
	}

	public void dispose() {
		if (this.m_ByteArray != null) {
			this.m_ByteArray.dispose();
		}
		// Cleared so the disposed byte array can no longer be reached through this element.
		this.m_ByteArray = null;
	}

	public void copyAttrs(Element elem) {
		elem.setAttribute("Image_Resolution", Integer.toString(this.m_ImageResolution));
		super.copyAttrs(elem);
	}

	/**
	 * Only the resolution is copied here; this method does not set the byte array.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		Glint copy = (Glint) super.shallowCopy();
		copy.m_ImageResolution = this.m_ImageResolution;
		return copy;
	}

	public int getImageResolution() {
		return this.m_ImageResolution;
	}

	public void setImageResolution(int val) {
		this.m_ImageResolution = val;
	}

	public ByteArray getByteArray() {
		return this.m_ByteArray;
	}

	public void setByteArray(ByteArray val) {
		this.m_ByteArray = val;
	}

	protected int m_ImageResolution;
	protected ByteArray m_ByteArray;

	public Glint deepCopy() {
		Glint copy = new Glint();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(Glint copy) {
		super.copyInto(copy);
		copy.m_ImageResolution = this.m_ImageResolution;
		// Deep-copies the bytes, so the copy and the original share no array; when there are no
		// bytes, the copy's field is left unset.
		if (this.m_ByteArray != null) {
			copy.m_ByteArray = this.m_ByteArray.deepCopy();
		}
	}
}
