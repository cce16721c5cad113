package com.alvator.report2.physical.rtf;

import com.alvator.report2.logical.model.LogicalElement;

/**
 * This is registered under the "line" tag, so line elements resolve to a renderer that outputs
 * nothing.
 */
public class LineRenderer implements RTFOutput.Renderer
{
	public void render(RTFOutput output, LogicalElement element)
	{
		// Lines are not written to RTF.
	}
}
