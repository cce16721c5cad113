package com.alvator.report2.physical.glint;

import com.alvator.report2.physical.renderer.IPhysicalRenderer;

/**
 * The base of the renderers that draw logical elements on the IGlint of a GlintRenderContext.
 */
public abstract class BasicPhysicalRenderer implements IPhysicalRenderer
{
}
