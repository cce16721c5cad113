/*
 * Renders report pages into a GlintRTF drawing, which close() writes out as UTF-8 RTF text.
 * startReport must run first because it creates m_Glint. Each addPage call then draws the page
 * once per horizontal slice, adding paper, margins and document info only before the first slice.
 * renderPage places the watermark, header, body and footer by shifting the Glint origin and
 * undoing each shift. Each logical element goes to a renderer looked up by tag in the factory
 * passed to the superclass.
 */
package com.alvator.report2.physical.rtf;

import com.alvator.arch.MimeType;
import com.alvator.arch.MimeTypes;
import com.alvator.arch.StringUtil;
import com.alvator.glint.Color;
import com.alvator.glint.ColorManager;
import com.alvator.glint.GlintRenderContext;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.IGlint;
import com.alvator.report2.RenderException;
import com.alvator.report2.engine.PageSource;
import com.alvator.report2.engine.RTFPipeline2;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Column;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.physical.PhysicalRenderer;
import com.alvator.report2.physical.renderer.IPhysicalRenderer;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.rtf.GlintRTF;
import com.alvator.rtf.InfoGroup;
import com.alvator.rtf.RTFPageSetup;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Iterator;

public class RTFRenderer extends PhysicalRenderer implements GraphicsCodes {

	/**
	 * Created in startReport; addPage and close both dereference it, so neither may run before it.
	 */
	protected GlintRTF m_Glint;
	protected OutputStream m_OutputStream;
	/**
	 * Counts rendered horizontal slices over all pages; only while it is zero are the
	 * document-wide page setup and info group added.
	 */
	protected int m_PageCount;
	protected String m_Caption;


	public RTFRenderer(OutputStream outputStream) {
		super(RTFPipeline2.FACTORY);
		m_OutputStream = outputStream;
	}


	/**
	 * Serialises the whole Glint document through a UTF-8 writer, flushes it and disposes the
	 * Glint; the writer is not closed, so the stream stays open for the caller.
	 */
	public void close() throws IOException {
		OutputStreamWriter w = new OutputStreamWriter(m_OutputStream, "UTF-8");
		m_Glint.writeTo(w);
		w.flush();
		m_Glint.dispose();
	}


	@Override
	public void startReport(PageSource pageSource) throws RenderException {
		String word2003 = pageSource.getRenderDetails().getParameterValue("Word2003");
		// Only the exact, case-sensitive value "Yes" enables Word 2003 output; a null parameter or
		// any other value gives false.
		boolean word2003Bool = "Yes".equals(word2003);
		m_Glint = new GlintRTF(word2003Bool);
		super.startReport(pageSource);
		m_Caption = pageSource.getLogicalReport().getCaption();
	}


	@Override
	public void addPage(Page page) {
		PageSetup pageSetup = page.getPageSetup();

		if (m_PageCount == 0) {
			RTFPageSetup ps = new RTFPageSetup();
			ps.setPaper(pageSetup.getWidth(), pageSetup.getHeight(), pageSetup.getOrientation());
			ps.setMargins(pageSetup.getLeft(), pageSetup.getTop(), pageSetup.getRight(), pageSetup.getBottom());
			m_Glint.addGlobal(ps);

			InfoGroup infoGroup = new InfoGroup();
			infoGroup.setTitle(m_Caption);
			infoGroup.setAuthor("Elixir Report");
			m_Glint.addGlobal(infoGroup);
		}

		int hCount = pageSetup.getHorizontalPageCount();

		// A page wider than one sheet is emitted hCount times, each with a 1-based slice index and
		// a fresh context that is disposed before the next slice.
		for (int i = 0; i < hCount; i++) {
			GlintRenderContext context = new GlintRenderContext(this, i + 1, page, m_Glint, m_Cache, false);
			renderPage(context, page);
			context.dispose();
			m_PageCount++;
		}
	}


	public MimeType getMimeType() {
		return MimeTypes.RTF();
	}


	/**
	 * Draws one page slice and leaves the Glint origin and clip stack as it found them; this
	 * matters because watermarks recurse into this method and the next slice reuses the same
	 * Glint.
	 */
	public void renderPage(GlintRenderContext context, Page page) {
		int headerHeight = 0;
		IGlint glint = context.getGlint();

		PageSetup pageSetup = page.getPageSetup();
		int left = pageSetup.getLeft();
		int top = pageSetup.getTop();
		int width = pageSetup.getWidth() - pageSetup.getLeft() - pageSetup.getRight();
		int height = pageSetup.getHeight() - pageSetup.getTop() - pageSetup.getBottom();

		glint.pushClip(left + context.getHShift(), top, width, height);

		Page watermark = page.getWatermark();
		// The watermark is drawn first, beneath everything else, using the same context and this
		// page's clip.
		if (watermark != null) {
			renderPage(context, watermark);
		}

		glint.offsetOrigin(left, top);

		PageHeader pageHeader = page.getPageHeader();
		if (pageHeader != null) {
			renderChunk(context, pageHeader);
			headerHeight = pageHeader.getHeight();
			glint.offsetOrigin(0, headerHeight);
		}

		Body body = page.getBody();
		GlintTranslator translator = new GlintTranslator(context);
		renderBody(context, body, translator);
		translator.revert();

		glint.offsetOrigin(0, -headerHeight);

		PageFooter pageFooter = page.getPageFooter();
		if (pageFooter != null) {
			int footerHeight = pageFooter.getHeight();
			// The footer sits at the bottom of the content area: for height 15840, top and bottom
			// margins 1440 and footer height 720, dy = 15840 - 1440 - 1440 - 720 = 12240.
			int dy = pageSetup.getHeight() - pageSetup.getTop() - pageSetup.getBottom() - footerHeight;
			glint.offsetOrigin(0, dy);
			renderChunk(context, pageFooter);
			glint.offsetOrigin(0, -dy);
		}

		glint.offsetOrigin(-left, -top);
		glint.popClip();
	}


	protected void renderBody(GlintRenderContext context, Body body, GlintTranslator translator) {
		Iterator<BodyPart> it = body.getBodyPartIterator();
		while (it.hasNext()) {
			BodyPart bodyPart = it.next();
			if (bodyPart instanceof Columns) {
				renderColumns(context, (Columns)bodyPart, translator);
			}
			else {
				renderChunk(context, bodyPart);
				translator.translate(0, bodyPart.getHeight() + bodyPart.getSpaceAfter());
			}
		}
	}


	/**
	 * Lays columns side by side with a private translator, then moves the caller's translator down
	 * by the tallest column. Example: the first column ends at y 3000 and is 4000 wide with 200
	 * after, so the second starts at x 4200, y 0. If the second ends at 2500, colHeight is 3000,
	 * revert removes 4200 and 2500, and the body moves down 3000.
	 */
	protected void renderColumns(GlintRenderContext context, Columns columns, GlintTranslator translator) {
		int colHeight = 0;
		GlintTranslator colTxr = new GlintTranslator(context);
		Iterator<Column> colIter = columns.getColumnIterator();
		while (colIter.hasNext()) {
			Column column = colIter.next();
			renderColumn(context, column, colTxr);
			colHeight = Math.max(colHeight, colTxr.getY());

			if (colIter.hasNext()) {
				int colWidth = column.getWidth() + column.getSpaceAfter();
				// Each column restarts at the top of the block; the last column skips this, and
				// its vertical offset is removed by the revert below.
				colTxr.revertY();
				colTxr.translate(colWidth, 0);
			}
		}

		colTxr.revert();
		translator.translate(0, colHeight);
	}


	protected void renderColumn(GlintRenderContext context, Column column, GlintTranslator translator) {
		Iterator<BodyPart> it = column.getBodyPartIterator();
		while (it.hasNext()) {
			BodyPart bodyPart = it.next();
			renderChunk(context, bodyPart);
			translator.translate(0, bodyPart.getHeight() + bodyPart.getSpaceAfter());
		}
	}


	/**
	 * Paints the optional background across the holder's width and height at the current origin,
	 * using pen id 0, before the elements so they draw over it.
	 */
	protected void renderChunk(GlintRenderContext context, LogicalElementHolder holder) {
		String rgb = holder.getBackgroundColor();
		if (StringUtil.notEmpty(rgb)) {
			Color color = ColorManager.lookup(rgb);
			IGlint glint = context.getGlint();
			IGlint.ColorId backgroundColorId = glint.defineColor(color);
			glint.drawRect(new IGlint.PenId(0), backgroundColorId, 0, 0, holder.getWidth(), holder.getHeight());
		}

		Iterator<LogicalElement> it = holder.getLogicalElementIterator();
		while (it.hasNext()) {
			LogicalElement element = it.next();
			renderElement(context, element);
		}
	}

	/**
	 * Elements whose tag has no registered renderer are skipped; a RenderException is logged and
	 * rendering continues with the next element.
	 */
	protected void renderElement(GlintRenderContext context, LogicalElement element) {
		String tag = element.getTagName();

		try {
			IPhysicalRenderer renderer = m_PhysicalRendererFactory.getRenderer(tag);
			if (renderer != null) {
				renderer.render(context, element);
			}
		}
		catch (RenderException e) {
			m_Log.error(e.toString());
		}
	}


	/**
	 * Wraps Glint origin shifts and keeps their running total so a run of translate calls can be
	 * undone at once; revert clears both axes, revertY only the vertical one.
	 */
	protected static class GlintTranslator {
		private GlintRenderContext m_Context;
		private int m_X;
		private int m_Y;


		public GlintTranslator(GlintRenderContext context) {
			m_Context = context;
		}


		public void translate(int x, int y) {
			m_X += x;
			m_Y += y;
			m_Context.getGlint().offsetOrigin(x, y);
		}


		public void revert() {
			m_Context.getGlint().offsetOrigin(-m_X, -m_Y);
			m_X = 0;
			m_Y = 0;
		}


		public void revertY() {
			m_Context.getGlint().offsetOrigin(0, -m_Y);
			m_Y = 0;
		}


		public int getY() {
			return m_Y;
		}
	}
}
