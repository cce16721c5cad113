/*
 * Pipeline for .rtf output that uses one paged logical renderer for every source and a new
 * RTFPageListener for each result.
 */
package com.alvator.report2.engine;

import com.alvator.glint.GraphicsCodes;
import com.alvator.report2.physical.glint.GlintFactory;

public class RTFPipeline2 extends AbstractPipeline implements GraphicsCodes
{

	/**
	 * Single GlintFactory created with the class and shared by every user.
	 */
	public static final GlintFactory FACTORY = new GlintFactory();

	protected LogicalRendererEngine m_LogicalRenderer;

	public RTFPipeline2()
	{
		initFeature(DEFAULT_FILE_EXTENSION, ".rtf");

		m_LogicalRenderer = new PagedLogicalRendererEngine();
	}

	public LogicalRendererEngine getLogicalRendererEngine(Source source)
	{
		return m_LogicalRenderer;
	}

	public PageListener getPageListener(Result result)
	{
		return new RTFPageListener(result);
	}

	public void dispose()
	{
		m_LogicalRenderer = null;
		super.dispose();
	}
}
