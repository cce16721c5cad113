/*
 * Builds a PowerPoint package from laid-out report pages, turning each page into one slide. The
 * drawing of each element is handed to a type-specific renderer, which reads the current X and Y
 * offsets back from this object. Callers call addPage once per page and then endReport once. A
 * slide is attached to the presentation only when the next page starts or when the report ends, so
 * the last page waits in m_CurrentSlide until endReport. The offsets are shared mutable state that
 * the header, body parts and footer move as each band is drawn.
 */
package com.alvator.report2.physical.ppt;

import com.alvator.arch.StringUtil;
import com.alvator.opc.ContentTypes;
import com.alvator.opc.Part;
import com.alvator.opc.Relationship;
import com.alvator.opc.RelationshipsPart;
import com.alvator.opc.ZipWriter;
import com.alvator.opc.ppt.Presentation;
import com.alvator.opc.ppt.Slide;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Column;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.Glint;
import com.alvator.report2.logical.model.Grid;
import com.alvator.report2.logical.model.Image;
import com.alvator.report2.logical.model.Line;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.logical.model.SVG;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.ui.StandardColor;
import com.alvator.util.VariableSubstitution;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

public class PPTRenderer implements VariableSubstitution.ICallback
{
	public PPTRenderer(
		RenderDetails  renderDetails,
		PageSetup      pageSetup) throws IOException
	{
		m_RenderDetails = renderDetails;

		// Scale the page size by 635 to get the EMU used by OpenXML ppt.
		// 1 pt = 12,700 EMU
		int    w    = pageSetup.getWidth() * 127 * 5;
		int    h    = pageSetup.getHeight() * 127 * 5;
		// For example, a width of 12,000 becomes 7,620,000 EMU.
		Dimension  dim  = new Dimension(w, h);

		m_Package = new com.alvator.opc.Package();

		RelationshipsPart  rels   = m_Package.getRelationships();
		
		rels.addRelationship(new Relationship(
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument",
			"ppt/presentation.xml"));
		rels.addRelationship(new Relationship(
			"http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties",
			"docProps/app.xml"));
		rels.addRelationship(new Relationship(
			"http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties",
			"docProps/core.xml"));
		rels.addRelationship(new Relationship(
			"http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail",
			"docProps/thumbnail.wmf"));
		
	    m_Presentation = new Presentation("/ppt/presentation.xml", dim);
	}
	
	/**
	 * Attaches the previous slide, if there is one, and starts a new slide for this page. The
	 * first call has no slide to attach.
	 */
	public void addPage(Page page) throws IOException
	{
		if(m_CurrentSlide != null)
		{
			m_Presentation.addSlide(m_CurrentSlide);
		}

		renderPage(page);
	}
	
	public int getXOffset()
	{
		return m_XOffset;
	}
	
	public int getYOffset()
	{
		return m_YOffset;
	}
	
	public PPTRenderContext getRenderContext()
	{
		return m_RenderContext;
	}
	
	public RenderDetails getRenderDetails()
	{
		return m_RenderDetails;
	}
	
	/**
	 * Callback for variable substitution. "#" gives the page number and "##" the page count of the
	 * page being drawn, and any other name gives null.
	 */
	public String getValue(String name)
	{
		if("#".equals(name))
		{
			return String.valueOf(m_PageNo);
		}
		else if("##".equals(name))
		{
			return String.valueOf(m_PageCount);
		}
		else
		{
			return null;
		}
	}

	private void renderPage(Page page) throws IOException
	{
		// The number is pre-incremented, so the first slide is slide1.xml and the second is
		// slide2.xml.
		m_CurrentSlide = new Slide(
			m_Presentation.getIDGenerator(), "/ppt/slides/slide" + (++m_SlideNumber) + ".xml");

		Page  watermark = page.getWatermark();

		// A watermark is drawn onto the same slide before the page content. renderPageContents
		// resets the offsets from each page's own setup, so drawing the watermark does not shift
		// the page.
		if(watermark != null)
		{
			renderPageContents(watermark);
		}

		renderPageContents(page);
	}

	private void renderPageContents(Page page) throws IOException
	{
		PageSetup  pageSetup  = page.getPageSetup();
		m_XOffset             = pageSetup.getLeft();
		m_YOffset             = pageSetup.getTop();
		m_PageNo              = page.getPageNumber();
		m_PageCount           = page.getPageCount();
		PageHeader pageHeader = page.getPageHeader();

		if(pageHeader != null)
		{
			renderChunk(pageHeader);
			m_YOffset += pageHeader.getHeight();
		}

		Body  body  = page.getBody();

		for(BodyPart bodyPart : body.getBodyPartList())
		{
			renderChunk(bodyPart);
			m_YOffset += bodyPart.getHeight();
		}

		PageFooter pageFooter = page.getPageFooter();

		if(pageFooter != null)
		{
			int  h  = pageFooter.getHeight();

			// The footer is pinned to the bottom margin rather than placed after the body. For
			// example, a page height of 842, a bottom margin of 36 and a footer height of 50 put
			// it at y 756.
			m_YOffset = pageSetup.getHeight() - pageSetup.getBottom() - h;

			renderChunk(pageFooter);
		}
	}

	/**
	 * Columns are laid out side by side. Any other holder draws its optional background and then
	 * its elements at the current offsets.
	 */
	private void renderChunk(LogicalElementHolder chunk) throws IOException
	{
		if(chunk instanceof Columns)
		{
			int  h  = 0;
			int  x  = m_XOffset;
			int  y0 = m_YOffset;
			Columns  columns  = (Columns)chunk;

			for(Iterator<Column> i = columns.getColumnIterator() ; i.hasNext() ; )
			{
				Column column = i.next();

				// Each column starts at the same y, and the tallest column's height is kept.
				h = Math.max(h, renderColumn(column));

				// Only the gaps between columns advance x, so nothing is added after the last
				// column.
				if(i.hasNext())
				{
					int  space  = column.getWidth() + column.getSpaceAfter();

					m_XOffset += space;
				}

				m_YOffset = y0;
			}

			// x is restored and y is left below the tallest column. For example, columns of height
			// 120 and 200 leave y 200 lower than where it started.
			m_XOffset = x;
			m_YOffset+= h;
		}
		else
		{
			String backgroundColor = chunk.getBackgroundColor();

			if(StringUtil.notEmpty(backgroundColor))
			{
				int w = chunk.getWidth();
				int h = chunk.getHeight();
				Rectangle  bounds=new Rectangle(
					m_XOffset, m_YOffset, w, h);
				m_CurrentSlide.addRectangle(bounds, StandardColor.lookup(backgroundColor),
					0, null, 0);
			}

			for(LogicalElement element : chunk.getLogicalElementList())
			{
				renderElement(element);
			}
		}
	}

	/**
	 * Stacks the column's body parts vertically. The returned height includes each part's
	 * spaceAfter, but the offset moves by heights only. For example, parts of 100 and 50 with a
	 * spaceAfter of 10 each return 170 but move y by 150.
	 */
	private int renderColumn(Column column) throws IOException
	{
		int  h  = 0;

		for(BodyPart bodyPart : column.getBodyPartList())
		{
			renderChunk(bodyPart);
			m_YOffset += bodyPart.getHeight();
			h += bodyPart.getHeight() + bodyPart.getSpaceAfter();
		}

		return h;
	}
	
	/**
	 * Dispatches on the element's type. Each renderer draws onto the current slide inside its
	 * constructor, so the created object is not kept. A null element or an unhandled type is
	 * skipped.
	 */
	public void renderElement(LogicalElement element) throws IOException
	{
		if(element == null)
		{
			return;
		}
		else if(element instanceof com.alvator.report2.logical.model.Rectangle)
		{
			new RectRenderer(this, m_CurrentSlide, (com.alvator.report2.logical.model.Rectangle)element);
		}
		else if(element instanceof Grid)
		{
			new GridRenderer(this, m_CurrentSlide, (Grid)element);
		}
		else if(element instanceof Text)
		{
			new TextRenderer(this, m_CurrentSlide, (Text)element);
		}
		else if(element instanceof Image)
		{
			new ImageRenderer(this, m_CurrentSlide, (Image)element);
		}
		else if(element instanceof Line)
		{
			new LineRenderer(this, m_CurrentSlide, (Line)element);
		}
		else if(element instanceof Glint)
		{
			new GlintRenderer(this, m_CurrentSlide, (Glint)element);
		}
		else if(element instanceof SVG)
		{
			new SVGRenderer(this, m_CurrentSlide, (SVG)element);
		}
	}

	/**
	 * Attaches the last slide, then adds the presentation, its sub-parts and finally the content
	 * types part, and zips the package to the stream. Call this after the last addPage.
	 */
	public void endReport(OutputStream os) throws IOException
	{
		if(m_CurrentSlide != null)
		{
			m_Presentation.addSlide(m_CurrentSlide);
		}

		m_Package.addPart(m_Presentation);
		for(Part part : m_Presentation.getSubParts())
		{
			m_Package.addPart(part);
		}
		m_Package.addPart(new ContentTypes(m_Package));
		
		ZipWriter.write(m_Package, os);
	}

	private final RenderDetails m_RenderDetails;
	private final PPTRenderContext m_RenderContext = new PPTRenderContext();
	private final com.alvator.opc.Package m_Package;
	private final Presentation m_Presentation;
	private Slide m_CurrentSlide;
	private int   m_SlideNumber;
	private int   m_XOffset;
	private int   m_YOffset;
	private int   m_PageNo;
	private int   m_PageCount;
}
