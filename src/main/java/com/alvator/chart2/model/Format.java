/*
 * Holds number and date formatting options for chart values and serialises them to XML attributes
 * or copies them onto another bean. The constructor fills defaults: 1 to 12 integer digits,
 * exactly 2 fraction digits, grouping by 3, and date and time "Short". copyAttrs, shallowCopy and
 * copyInto each handle the fields declared here and delegate the rest to AbstractFormat, so the
 * two layers must stay in step. The java.text.Format held in m_Formatter is not built in this
 * class; it is only stored, copied and returned.
 */
package com.alvator.chart2.model;

import org.jdom.Element;
import com.alvator.sax.IBean;
import com.alvator.util.format.IFormat;

import java.util.Locale;

public class Format extends AbstractFormat implements IBean, IFormat {
	// Instance members ===
	public Format() {
		// Type is an inherited field; "None" is its starting value here.
		m_Type = "None";
		m_MinIntegerDigits = 1;
		m_MaxIntegerDigits = 12;
		m_MinFractionDigits = 2;
		m_MaxFractionDigits = 2;
		m_GroupingUsed = true;
		m_GroupingSize = 3;
		m_DecimalSeparatorAlwaysShown = true;
		m_DateFormat = "Short";
		m_TimeFormat = "Short";
	}
	public String  getTagName() {
		return "format";
	}
	/**
	 * Any work on load is left to AbstractFormat.
	 */
	public  void loaded() {
		super.loaded();
	}
	public  void dispose() {
		// do nothing
	}
	public void copyAttrs(Element elem) {
		if (m_Locale != null)
			elem.setAttribute("locale", m_Locale.toString());
		elem.setAttribute("min-integer-digits", Integer.toString(m_MinIntegerDigits));
		elem.setAttribute("max-integer-digits", Integer.toString(m_MaxIntegerDigits));
		elem.setAttribute("min-fraction-digits", Integer.toString(m_MinFractionDigits));
		elem.setAttribute("max-fraction-digits", Integer.toString(m_MaxFractionDigits));
		// Booleans are spelled "Yes" or "No", not true/false, so a reader of these attributes must
		// accept that form.
		elem.setAttribute("grouping-used", m_GroupingUsed ? "Yes" : "No");
		elem.setAttribute("grouping-size", Integer.toString(m_GroupingSize));
		elem.setAttribute("decimal-separator-always-shown", m_DecimalSeparatorAlwaysShown ? "Yes" : "No");
		if (m_CustomPattern != null)
			elem.setAttribute("custom-pattern", m_CustomPattern);
		if (m_DateFormat != null)
			elem.setAttribute("date-format", m_DateFormat);
		if (m_TimeFormat != null)
			elem.setAttribute("time-format", m_TimeFormat);
		// Parent attributes are added after this class's own, so on a name clash the parent's
		// setAttribute call replaces the value set here.
		super.copyAttrs(elem);
	}
    public Object shallowCopy() throws InstantiationException, IllegalAccessException {
        // The parent's shallowCopy creates the instance and copies its fields; the result is cast
        // to Format, then the fields declared here are copied across.
        Format object = (Format)super.shallowCopy();
		object.m_Locale = m_Locale;
		object.m_MinIntegerDigits = m_MinIntegerDigits;
		object.m_MaxIntegerDigits = m_MaxIntegerDigits;
		object.m_MinFractionDigits = m_MinFractionDigits;
		object.m_MaxFractionDigits = m_MaxFractionDigits;
		object.m_GroupingUsed = m_GroupingUsed;
		object.m_GroupingSize = m_GroupingSize;
		object.m_DecimalSeparatorAlwaysShown = m_DecimalSeparatorAlwaysShown;
		object.m_CustomPattern = m_CustomPattern;
		object.m_DateFormat = m_DateFormat;
		object.m_TimeFormat = m_TimeFormat;
		// The formatter is shared by reference, not rebuilt, so both beans use the same
		// java.text.Format object.
		object.m_Formatter = m_Formatter;
        return object;
    }
	// Static members === 
	public static boolean isHidden(String name) {
		return false;
	}
    // Attributes ===
	protected Locale m_Locale;
	protected int m_MinIntegerDigits;
	protected int m_MaxIntegerDigits;
	protected int m_MinFractionDigits;
	protected int m_MaxFractionDigits;
	protected boolean m_GroupingUsed;
	protected int m_GroupingSize;
	protected boolean m_DecimalSeparatorAlwaysShown;
	protected String m_CustomPattern;
	protected String m_DateFormat;
	protected String m_TimeFormat;
    /**
     * transient keeps the formatter out of Java serialization, so after deserialization the field
     * comes back null.
     */
    protected transient java.text.Format m_Formatter;
    // Class extensions ===
	public Locale getLocale() {
		return m_Locale;
	}
	public void setLocale(Locale locale) {
		m_Locale = locale;
	}
	public int getMinIntegerDigits() {
		return m_MinIntegerDigits;
	}
	public void setMinIntegerDigits(int minIntegerDigits) {
		m_MinIntegerDigits = minIntegerDigits;
	}
	public int getMaxIntegerDigits() {
		return m_MaxIntegerDigits;
	}
	public void setMaxIntegerDigits(int maxIntegerDigits) {
		m_MaxIntegerDigits = maxIntegerDigits;
	}
	public int getMinFractionDigits() {
		return m_MinFractionDigits;
	}
	public void setMinFractionDigits(int minFractionDigits) {
		m_MinFractionDigits = minFractionDigits;
	}
	public int getMaxFractionDigits() {
		return m_MaxFractionDigits;
	}
	public void setMaxFractionDigits(int maxFractionDigits) {
		m_MaxFractionDigits = maxFractionDigits;
	}
	public boolean isGroupingUsed() {
		return m_GroupingUsed;
	}
	public void setGroupingUsed(boolean groupingUsed) {
		m_GroupingUsed = groupingUsed;
	}
	public int getGroupingSize() {
		return m_GroupingSize;
	}
	public void setGroupingSize(int groupingSize) {
		m_GroupingSize = groupingSize;
	}
	public boolean isDecimalSeparatorAlwaysShown() {
		return m_DecimalSeparatorAlwaysShown;
	}
	public void setDecimalSeparatorAlwaysShown(boolean decimalSeparatorAlwaysShown) {
		m_DecimalSeparatorAlwaysShown = decimalSeparatorAlwaysShown;
	}
	public String getCustomPattern() {
		return m_CustomPattern;
	}
	public void setCustomPattern(String customPattern) {
		m_CustomPattern = customPattern;
	}
	public String getDateFormat() {
		return m_DateFormat;
	}
	public void setDateFormat(String dateFormat) {
		m_DateFormat = dateFormat;
	}
	public String getTimeFormat() {
		return m_TimeFormat;
	}
	public void setTimeFormat(String timeFormat) {
		m_TimeFormat = timeFormat;
	}
	public java.text.Format getFormatter() {
		return m_Formatter;
	}
	public void setFormatter(java.text.Format formatter) {
		m_Formatter = formatter;
	}
	public Format deepCopy() {
		// new Format() runs the constructor defaults first, and copyInto then overwrites the
		// fields declared here.
		Format	copy = new Format();
		copyInto(copy);
		return copy;
	}
	protected void copyInto(Format copy) {
		// Parent fields are copied first, then the ones declared in this class.
		super.copyInto(copy);
		copy.m_Locale = m_Locale;
		copy.m_MinIntegerDigits = m_MinIntegerDigits;
		copy.m_MaxIntegerDigits = m_MaxIntegerDigits;
		copy.m_MinFractionDigits = m_MinFractionDigits;
		copy.m_MaxFractionDigits = m_MaxFractionDigits;
		copy.m_GroupingUsed = m_GroupingUsed;
		copy.m_GroupingSize = m_GroupingSize;
		copy.m_DecimalSeparatorAlwaysShown = m_DecimalSeparatorAlwaysShown;
		copy.m_CustomPattern = m_CustomPattern;
		copy.m_DateFormat = m_DateFormat;
		copy.m_TimeFormat = m_TimeFormat;
		copy.m_Formatter = m_Formatter;
	}
}
