/*
 * Supplies the PDF renderer for each element type. The constructor registers one renderer instance
 * per element ID, and getRenderer returns that same instance on every call, or null for an ID that
 * was never registered.
 */
package com.alvator.report2.physical.pdf;

import com.alvator.arch.MimeType;
import com.alvator.arch.MimeTypes;
import com.alvator.report2.physical.IPhysicalRendererFactory;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;

import java.util.HashMap;
import java.util.Map;

public class PDFFactory implements IPhysicalRendererFactory{

	private Map<String, IPhysicalRenderer> m_Map = new HashMap<String, IPhysicalRenderer>();
	
	public PDFFactory(){
		m_Map.put("rect", new RectRenderer());
		m_Map.put("text", new TextRenderer());
		m_Map.put("image", new ImageRenderer());
		m_Map.put("line", new LineRenderer());
		m_Map.put("svg", new SVGRenderer());
		m_Map.put("rtf", new RTFRenderer());
		m_Map.put("glint", new GlintRenderer());
		m_Map.put("grid", new GridRenderer());
		m_Map.put("graph", new GraphRenderer());
	}
	
	@Override
	public MimeType getMimeType() {
		return MimeTypes.PDF();
	}

	@Override
	public IPhysicalRenderer getRenderer(String elementID) {
		
		return m_Map.get(elementID);
	}

}
