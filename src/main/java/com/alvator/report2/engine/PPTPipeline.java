/*
 * Pipeline for .pptx output that uses one paged logical renderer for every source and a new
 * PPTPageListener for each result.
 */
package com.alvator.report2.engine;

public class PPTPipeline extends AbstractPipeline
{

	protected LogicalRendererEngine m_LogicalRenderer;

	public PPTPipeline()
	{
		initFeature(DEFAULT_FILE_EXTENSION, ".pptx");

		m_LogicalRenderer = new PagedLogicalRendererEngine();
	}

	public LogicalRendererEngine getLogicalRendererEngine(Source source)
	{
		return m_LogicalRenderer;
	}

	public PageListener getPageListener(Result result)
	{
		return new PPTPageListener(result);
	}

	/**
	 * Drops the renderer before the base class disposes.
	 */
	public void dispose()
	{
		m_LogicalRenderer = null;
		super.dispose();
	}
}
