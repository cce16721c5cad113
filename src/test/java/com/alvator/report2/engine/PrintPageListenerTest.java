/*
 * Prints the three-page orders report twice, once by naming a printer and once by naming an
 * unknown one, and counts the files each printer leaves in a temporary directory. Registration and
 * teardown are delegated to OutputPipelinesTest. `print` drives PagedLogicalRendererEngine with a
 * PDFPipeline, and a PrintPageListener receives the pages.
 */
package com.alvator.report2.engine;

import com.alvator.arch.MimeTypes;

import java.io.File;

import javax.print.PrintServiceLookup;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Prints repository:/reports/orders.rml (three pages) to the stand-in printers.
 */
public class PrintPageListenerTest
{
    @BeforeAll
    public static void register() throws Exception
    {
        OutputPipelinesTest.register();
    }

    @AfterAll
    public static void unregister()
    {
        OutputPipelinesTest.unregister();
    }

    @Test
    public void printsToTheNamedOrTheDefaultPrinter(@TempDir File dir) throws Exception
    {
        // Points the printers at the temporary directory; the assertions expect a subdirectory
        // named after each printer that holds one entry per printed page.
        System.setProperty("standin.printer.dir", dir.getPath());
        print("Stand-in Printer 2");
        // Three entries, one for each page of the report.
        assertEquals(3, new File(dir, "Stand-in Printer 2").list().length);

        // an unknown name falls back to the default, the stand-in where the machine has no printer
        Assumptions.assumeTrue("Stand-in Printer".equals(PrintServiceLookup.lookupDefaultPrintService().getName()));
        // Reached only when the assumption holds, so on machines with a different default printer
        // the fallback part is skipped rather than failed.
        print("No such printer");
        assertEquals(3, new File(dir, "Stand-in Printer").list().length);
    }

    private static void print(String printerName) throws Exception
    {
        PrintResult result = new PrintResult();
        // The source carries the PRINT MIME type and a PrinterName parameter; the same PrintResult
        // is passed both as the result and to the listener that fills it.
        new PagedLogicalRendererEngine().process(new LogicalRendererEngine.Request(new PDFPipeline(),
            OutputPipelinesTest.source(MimeTypes.PRINT(), "PrinterName", printerName), result,
            new PrintPageListener(result)));
    }
}
