package com.alvator.report2.physical.ppt;

import com.alvator.report2.RenderContext;

/**
 * The render context of one presentation. Its cache holds the images loaded by path while the
 * slides are built, so each picture is read once.
 */
public class PPTRenderContext extends RenderContext
{
	public PPTRenderContext()
	{
		super(null);
	}
}
