/*
 * Print pipeline whose constructor always throws IllegalStateException, so no instance can be
 * created. Its methods would return one paged logical renderer and a new PrintPageListener for
 * each result, and process defers to the base class.
 */
package com.alvator.report2.engine;

import com.alvator.report2.RenderException;

public class PrintPipeline extends AbstractPipeline {

    protected LogicalRendererEngine m_LogicalRenderer = new PagedLogicalRendererEngine();

    public PrintPipeline() 
    {
    	throw new IllegalStateException("PrintPipeline is not supported in Rep9");
    }

    public void process(Source source,Result result) throws RenderException {
        super.process(source,result);
    }

    public LogicalRendererEngine getLogicalRendererEngine(Source source) {
        return m_LogicalRenderer;
    }

    public PageListener getPageListener(Result result) {
        return new PrintPageListener(result);
    }

    public void dispose() {
        m_LogicalRenderer = null;
        super.dispose();
    }
}
