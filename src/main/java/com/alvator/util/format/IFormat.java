package com.alvator.util.format;

/**
 * Number and date/time format settings, as held by a format bean.
 */
public interface IFormat
{
	int getMinIntegerDigits();

	int getMaxIntegerDigits();

	int getMinFractionDigits();

	int getMaxFractionDigits();

	boolean isGroupingUsed();

	int getGroupingSize();

	boolean isDecimalSeparatorAlwaysShown();

	String getCustomPattern();

	String getDateFormat();

	String getTimeFormat();

	/** The java.text.Format built from these settings, or null before one is set. */
	java.text.Format getFormatter();
}
