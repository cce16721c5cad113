package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;

/**
 * Binary content of a logical element, such as the drawing of a Glint.
 */
public class ByteArray extends LogicalModelElement implements IBean {

	public static boolean isHidden(String attrName) {
		return false;
	}

	public String getTagName() {
		return "bytes";
	}

	/**
	 * The copy shares the bytes with this array.
	 */
	public Object shallowCopy() throws InstantiationException, IllegalAccessException {
		ByteArray copy = (ByteArray) super.shallowCopy();
		copy.m_Bytes = this.m_Bytes;
		return copy;
	}

	public byte[] getBytes() {
		return this.m_Bytes;
	}

	public void setBytes(byte[] val) {
		this.m_Bytes = val;
	}

	protected byte[] m_Bytes;

	public ByteArray deepCopy() {
		ByteArray copy = new ByteArray();
		this.copyInto(copy);
		return copy;
	}

	protected void copyInto(ByteArray copy) {
		super.copyInto(copy);
		copy.m_Bytes = (this.m_Bytes == null) ? null : this.m_Bytes.clone();
	}
}
