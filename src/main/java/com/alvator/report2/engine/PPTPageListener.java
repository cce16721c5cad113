/*
 * Writes a report as a PowerPoint file. startReport opens the result's output stream and keeps the
 * render details; the first addPage builds a PPTRenderer from those details and that page's page
 * setup, and every page then goes to it. endReport lets the renderer write to the stream, closes
 * the stream and drops all references, so one listener serves one report.
 */
package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.physical.ppt.PPTRenderer;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.util.FileUtil;

import java.io.IOException;
import java.io.OutputStream;

public class PPTPageListener implements PageListener
{
	private Result m_Result;
	private PPTRenderer m_Renderer;
	private RenderDetails m_RenderDetails;
	private OutputStream m_Out;

	public PPTPageListener(Result r)
	{
		m_Result = r;
	}

	/**
	 * The renderer is not built here because its page setup comes from the first page.
	 */
	public void startReport(PageSource source) throws RenderException
	{
		try
		{
			m_Out = m_Result.getOutputStream();
			m_RenderDetails = source.getRenderDetails();
		}
		catch(IOException e)
		{
			throw new RenderException("Can't open output stream: " + e, e);
		}
	}

	public void startPageSequence(PageSequence ps) throws RenderException
	{

	}

	public void addPage(Page p) throws RenderException
	{
		// Only the first page's setup is used to build the renderer; later pages reuse it.
		if(m_Renderer == null)
		{
			try
			{
				PageSetup setup = p.getPageSetup();
				m_Renderer = new PPTRenderer(m_RenderDetails, setup);
			}
			catch(IOException e)
			{
				throw new RenderException("Can't construct pptx: " + e, e);
			}
		}

		try
		{
			m_Renderer.addPage(p);
		}
		catch(IOException e)
		{
			throw new RenderException("Can't write page: " + e, e);
		}
	}

	public void endPageSequence(PageSequence ps) throws RenderException
	{

	}

	public void endReport(PageSource source) throws RenderException
	{
		// With no pages added there is no renderer, so nothing is written. The stream is closed
		// either way, also when writing fails.
		if(m_Renderer != null)
		{
			try
			{
				m_Renderer.endReport(m_Out);
				m_Out.close();
			}
			catch(IOException e)
			{
				throw new RenderException("Can't close stream: " + e, e);
			}
			finally
			{
				FileUtil.close(m_Out);
			}
		}
		else
		{
			FileUtil.close(m_Out);
		}
		// Nulled so a second endReport finds no renderer and only attempts to close a null stream.
		m_Result = null;
		m_Renderer = null;
		m_Out = null;
	}
}
