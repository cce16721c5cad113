/*
 * Runs RenderExample's command-line entry point on the example repository to write the orders
 * report as an .xls file, then opens the file to check its sheets and the grand total.
 */
package com.alvator.report2.example;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;

import jxl.Workbook;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class RenderExampleTest
{
    @Test
    public void writesTheExampleReportAsXls(@TempDir File dir) throws Exception
    {
        File out = new File(dir, "orders.xls");
        // The arguments are the repository directory, the report path within it, the output MIME
        // type and the output file.
        RenderExample.main(new String[] {"example/repository", "/reports/orders.rml", "application/vnd.ms-excel", out.getPath()});
        Workbook wb = Workbook.getWorkbook(out);
        assertEquals(3, wb.getNumberOfSheets());
        assertNotNull(wb.getSheet(1).findCell("460"));
    }
}
