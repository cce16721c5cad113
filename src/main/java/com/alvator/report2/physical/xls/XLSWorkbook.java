/*
 * Declares a workbook that builds sheets from positioned elements with page numbering, then writes
 * them out.
 */
package com.alvator.report2.physical.xls;

import java.io.IOException;

public interface XLSWorkbook {
	void createSheet(Position first, Position last, Object[] elements, int pageNumber, int pageCount);
	void write() throws IOException;
	int getPageCount();
}
