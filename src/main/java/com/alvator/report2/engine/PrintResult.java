/*
 * Result for printing that produces no output: its Result.Type feature is Result.None, it reports
 * the print MIME type, setResult ignores its argument and getOutputStream returns null.
 */
package com.alvator.report2.engine;

import com.alvator.arch.MimeType;
import com.alvator.arch.MimeTypes;

import java.io.OutputStream;

public class PrintResult extends AbstractResult {

    public PrintResult() {
        setFeature("Result.Type","Result.None");
    }

    public MimeType getMimeType() {
        return MimeTypes.PRINT();
    }

    public void setResult(Object result) {
    }

    public OutputStream getOutputStream() {
        return null;
    }
}
