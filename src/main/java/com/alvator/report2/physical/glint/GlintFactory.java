/*
 * Supplies the Glint renderer for each logical element type, mapping type names such as text or
 * grid to one renderer instance created up front and reused for every request.
 */
package com.alvator.report2.physical.glint;

import com.alvator.arch.MimeType;
import com.alvator.arch.MimeTypes;
import com.alvator.report2.physical.IPhysicalRendererFactory;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;

import java.util.HashMap;
import java.util.Map;

public class GlintFactory implements IPhysicalRendererFactory
{
    private Map<String, IPhysicalRenderer> m_Map =
            new HashMap<String, IPhysicalRenderer>();

    public GlintFactory()
    {
        m_Map.put("rect", new RectRenderer());
        m_Map.put("text", new TextRenderer());
        m_Map.put("image", new ImageRenderer());
        m_Map.put("line", new LineRenderer());
        m_Map.put("svg", new SVGRenderer());
        m_Map.put("rtf", new RTFRenderer());
        m_Map.put("graph", new GraphRenderer());
        m_Map.put("glint", new GlintRenderer());
        m_Map.put("reference", new ReferenceRenderer());
        m_Map.put("grid", new GridRenderer());
    }

    public MimeType getMimeType()
    {
        return MimeTypes.GLINT();
    }

    public IPhysicalRenderer getRenderer(String type)
    {
        // Type names not registered in the constructor are absent from the map, so null is
        // returned for them.
        return m_Map.get(type);
    }
}
