package com.alvator.report2.physical;

import com.alvator.report2.RenderConstants;

/**
 * Constants shared by the physical renderers.
 */
public interface PhysicalConstants extends RenderConstants
{
}
