/*
 * Contract for collecting coordinate ranges and measuring grid spans between them.
 */
package com.alvator.report2.physical.xls;

public interface IRange {
	public void setMaxRange(int maxRange);

	public void addRange(int start, int end);

	public int getSpan(int start, int end);
}
