/*
 * Writes a report as RTF by forwarding to an RTFRenderer. startReport opens the result's stream
 * and creates and starts the renderer, so it must come before any addPage, which otherwise hits a
 * null renderer. endReport closes renderer then stream and clears every reference.
 */
package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.physical.rtf.RTFRenderer;
import com.alvator.util.FileUtil;

import java.io.IOException;
import java.io.OutputStream;

public class RTFPageListener implements PageListener
{
	private Result m_Result;
	private RTFRenderer m_Renderer;
	private OutputStream m_Out;

	public RTFPageListener(Result r)
	{
		m_Result = r;
	}

	public void startReport(PageSource source) throws RenderException
	{
		try
		{
			m_Out = m_Result.getOutputStream();
			m_Renderer = new RTFRenderer(m_Out);
			m_Renderer.startReport(source);
		}
		catch(IOException e)
		{
			throw new RenderException("Error opening stream: " + e, e);
		}
	}

	public void startPageSequence(PageSequence ps) throws RenderException
	{

	}

	public void addPage(Page p) throws RenderException
	{
		m_Renderer.addPage(p);
	}

	public void endPageSequence(PageSequence ps) throws RenderException
	{

	}

	public void endReport(PageSource source) throws RenderException
	{
		try
		{
			m_Renderer.close();
			m_Out.close();
		}
		catch(IOException e)
		{
			throw new RenderException("Error closing stream: " + e, e);
		}
		finally
		{
			// The stream is closed also when the renderer fails to close.
			FileUtil.close(m_Out);
		}
		// Cleared so the listener holds no stream or renderer after the report; it cannot be
		// reused without another startReport.
		m_Result = null;
		m_Renderer = null;
		m_Out = null;
	}
}
