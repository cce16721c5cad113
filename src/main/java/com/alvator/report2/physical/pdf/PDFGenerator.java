package com.alvator.report2.physical.pdf;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Column;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.IBody;
import com.alvator.report2.logical.model.ILogicalElementHolder;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.util.VariableSubstitution;
import com.alvator.ui.StandardColor;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.DefaultFontMapper;
import com.lowagie.text.pdf.FontMapper;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfWriter;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * Writes logical pages as the pages of one PDF document. Each page is drawn through a
 * PdfGraphics2D by the element renderers of PDFFactory; the document is opened on the first page
 * and finished by close(), which leaves the stream open.
 */
public class PDFGenerator {

	private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(PDFGenerator.class);

	/**
	 * Maps AWT fonts to the PDF base fonts: Serif to Times, Monospaced to Courier, any other to
	 * Helvetica.
	 */
	private static final DefaultFontMapper FONT_MAPPER = new DefaultFontMapper();

	private OutputStream m_Out;
	private Document m_Document;
	private PdfWriter m_Writer;
	private PDFFactory m_Factory = new PDFFactory();
	private VariableSubstitution m_VariableSubstitution = new VariableSubstitution();
	private int m_ImageResolution = 72;

	public PDFGenerator(OutputStream out) {
		m_Out = out;
	}

	/**
	 * The font mapper the pages are drawn with, which text measurement shares.
	 */
	public static FontMapper getDefaultFontMapper() {
		return FONT_MAPPER;
	}

	/**
	 * The resolution, in dots per inch, at which images are rasterised.
	 */
	public void setImageResolution(int resolution) {
		m_ImageResolution = resolution;
	}

	/**
	 * Adds a PDF page of the page setup's size and draws the logical page on it.
	 */
	public void renderPage(Page page) throws IOException {
		PageSetup pageSetup = page.getPageSetup();
		float width = pageSetup.getWidth() / 20f;
		float height = pageSetup.getHeight() / 20f;
		Rectangle size = new Rectangle(width, height);

		if (m_Document == null) {
			m_Document = new Document(size, 0, 0, 0, 0);
			try {
				m_Writer = PdfWriter.getInstance(m_Document, m_Out);
			}
			catch (DocumentException e) {
				throw new IOException("Cannot write PDF: " + e, e);
			}
			m_Writer.setCloseStream(false);
			m_Document.open();
		}
		else {
			m_Document.setPageSize(size);
			m_Document.newPage();
		}

		// "#" is the page number, "##" the page count and "@" "n of m".
		Map map = m_VariableSubstitution.getMap();
		String pageNumber = Integer.toString(page.getPageNumber());
		String pageCount = Integer.toString(page.getPageCount());
		map.put("#", pageNumber);
		map.put("##", pageCount);
		map.put("@", pageNumber + " of " + pageCount);

		PdfContentByte directContent = m_Writer.getDirectContent();
		Graphics2D g2 = directContent.createGraphics(width, height, FONT_MAPPER);
		PDFRenderContext context = new PDFRenderContext(g2, directContent, height, m_ImageResolution,
				m_VariableSubstitution);
		try {
			renderPage(context, page);
		}
		finally {
			g2.dispose();
			context.dispose();
		}
		// A page that draws nothing is still a page.
		m_Writer.setPageEmpty(false);
	}

	/**
	 * Ends the document. Nothing is written when no page was rendered.
	 */
	public void close() {
		if (m_Document != null) {
			m_Document.close();
			m_Document = null;
			m_Writer = null;
		}
	}

	/**
	 * Draws the watermark, then the header at the top margin, the body beneath it and the footer
	 * ending on the bottom margin.
	 */
	private void renderPage(PDFRenderContext context, Page page) {
		PageSetup pageSetup = page.getPageSetup();
		int left = pageSetup.getLeft();
		int top = pageSetup.getTop();

		Page watermark = page.getWatermark();
		if (watermark != null) {
			renderPage(context, watermark);
		}

		offset(context, left, top);

		int headerHeight = 0;
		PageHeader pageHeader = page.getPageHeader();
		if (pageHeader != null) {
			renderChunk(context, pageHeader);
			headerHeight = pageHeader.getHeight();
		}

		if (page.getBody() != null) {
			offset(context, 0, headerHeight);
			renderBody(context, page.getBody());
			offset(context, 0, -headerHeight);
		}

		PageFooter pageFooter = page.getPageFooter();
		if (pageFooter != null) {
			int dy = pageSetup.getHeight() - top - pageSetup.getBottom() - pageFooter.getHeight();
			offset(context, 0, dy);
			renderChunk(context, pageFooter);
			offset(context, 0, -dy);
		}

		offset(context, -left, -top);
	}

	/**
	 * Stacks the body parts downward by their height plus space after; the columns of a Columns
	 * part sit side by side, and the part takes the height of the tallest.
	 *
	 * @return the height taken
	 */
	private int renderBody(PDFRenderContext context, IBody body) {
		int y = 0;
		for (BodyPart bodyPart : body.getBodyPartList()) {
			if (bodyPart instanceof Columns) {
				Columns columns = (Columns)bodyPart;
				int x = 0;
				int maxHeight = 0;
				for (int i = 0; i < columns.getColumnCount(); i++) {
					Column column = columns.getColumn(i);
					offset(context, x, y);
					maxHeight = Math.max(maxHeight, renderBody(context, column));
					offset(context, -x, -y);
					x += column.getWidth() + column.getSpaceAfter();
				}
				y += maxHeight;
			}
			else {
				offset(context, 0, y);
				renderChunk(context, bodyPart);
				offset(context, 0, -y);
				y += bodyPart.getHeight() + bodyPart.getSpaceAfter();
			}
		}
		return y;
	}

	/**
	 * Fills the chunk's background, then draws its elements over it.
	 */
	private void renderChunk(PDFRenderContext context, LogicalElementHolder chunk) {
		String rgb = chunk.getBackgroundColor();
		if (StringUtil.notEmpty(rgb)) {
			Graphics2D g2 = (Graphics2D)context.getGraphics();
			g2.setColor(StandardColor.lookup(rgb));
			g2.fill(new Rectangle2D.Double(0, 0, chunk.getWidth() / 20., chunk.getHeight() / 20.));
		}
		renderElements(context, chunk);
	}

	/**
	 * Elements whose tag has no renderer are skipped; the children of a holder are placed on the
	 * same origin as the holder and drawn after it. A failing element is logged and the rest are
	 * still drawn.
	 */
	private void renderElements(PDFRenderContext context, ILogicalElementHolder holder) {
		for (LogicalElement element : holder.getLogicalElementList()) {
			IPhysicalRenderer renderer = m_Factory.getRenderer(element.getTagName());
			if (renderer != null) {
				try {
					renderer.render(context, element);
				}
				catch (RenderException e) {
					m_Log.error(e.toString());
				}
			}
			if (element instanceof ILogicalElementHolder) {
				renderElements(context, (ILogicalElementHolder)element);
			}
		}
	}

	/**
	 * Moves the origin of the page's graphics by twips.
	 */
	private void offset(PDFRenderContext context, int x, int y) {
		((Graphics2D)context.getGraphics()).translate(x / 20., y / 20.);
	}
}
