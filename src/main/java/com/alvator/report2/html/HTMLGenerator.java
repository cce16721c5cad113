/*
 * Converts a paginated logical report into HTML pages, PNG and SVG resources that are written as
 * entries of a zip stream. The caller hands each page to renderPage, which sets the page
 * variables, builds an HTMLPage through startPage, renderPageContents and endPage, and saves it.
 * renderElements and renderElement walk the element tree, and the page's x/y cursor carries each
 * element's pixel position. getImageId and getSVGId store each image or SVG once, using a counter
 * shared between them. startPageSequence and endReport send page totals to the navigator, and
 * renderExtras lets it write its navigation files once the pages are done.
 */
package com.alvator.report2.html;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.graphics.BorderStyle;
import com.alvator.graphics.GLine;
import com.alvator.graphics.GraphicsLineDrawable;
import com.alvator.graphics.WritingMode;
import com.alvator.i18n.I18NUtilJ;
import org.jdom.input.DOMBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import com.alvator.report2.RenderConstants;
import com.alvator.report2.logical.RenderUtil;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Column;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.Glint;
import com.alvator.report2.logical.model.Grid;
import com.alvator.report2.logical.model.ITOCElement;
import com.alvator.report2.logical.model.Image;
import com.alvator.report2.logical.model.Line;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.LogicalReport;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.SVG;
import com.alvator.report2.logical.model.SizableElement;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.physical.glint.GGrid;
import com.alvator.report2.physical.glint.GridRenderer;
import com.alvator.report2.raw.constants.Alignment;
import com.alvator.report2.raw.model.PageSetup;
import com.alvator.report2.util.ImageLoader;
import com.alvator.report2.util.VariableSubstitution;
import com.alvator.tree.CellStructure;
import com.alvator.ui.StandardColor;
import com.alvator.web.IPageLinker;
import com.alvator.web.PageLinker;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import org.w3c.dom.svg.SVGDocument;

/**
 * Only usable through one renderPage call at a time: the zip stream, page number, page count and
 * substitution map are instance state set by renderPage and read while that page's elements are
 * rendered.
 */
public class HTMLGenerator implements HTMLConstants {
    private HTMLRenderContext m_RenderContext;
    private LogicalReport m_Report;
    private PageSequence m_CurrentPS;
    private boolean m_SVGPassThrough;
    private boolean m_EmbeddedPageLinks;
    /**
     * May be null if a subclass's createTOCBuilder returns null; every use checks for it.
     */
    private TOCBuilder m_TOCBuilder;
    private IOutputter m_Outputter;
    private HTMLNavigator m_Navigator;
    private ZipOutputStream m_ZipOutputStream;
    private VariableSubstitution m_VariableSubstitution = new VariableSubstitution();
    /**
     * Decimal string of the current page's number within its sequence, or null before the first
     * page is rendered.
     */
    private String m_PageNumber;
    /**
     * Either the decimal page count or, when the count is still unknown, a "${##n}" placeholder
     * left for the navigator's page-total script to fill in.
     */
    private String m_PageCount;
    /**
     * Counter behind getTOCId; it is pre-incremented, so the first anchor is TOC_1.
     */
    private int m_TOCId;
    /**
     * Pages already saved; its size plus one is the running page number across all sequences, used
     * for file names and titles.
     */
    private List<HTMLPage> m_Pages = new ArrayList<>();
    /**
     * Maps an image or SVG document to its stored URL so each is written to the zip once; its size
     * also sets the next resource number for both kinds.
     */
    private Map<Object, String> m_ResourceMap = new HashMap<>();
    private String m_HighlightBackground = "aqua";
    private String m_NormalBackground = "white";
    /**
     * Fixed at construction from the navigator's class; it controls whether the first page is
     * named "index" and whether pageList.js is attached.
     */
    private boolean m_TreeMode;

    public static final String PAGE_LINKS_STYLE =
        "position:absolute; left:0px; top:0px; z-index:1; background:white;";
    public static final String PAGE_LINK_STYLE = "margin:2px;";
    protected StyleBuilder m_StyleBuilder;

    /**
     * createTOCBuilder is called here, after m_Report is set, so an override can use the report,
     * but a subclass's own fields are not yet initialised when it runs.
     */
    public HTMLGenerator(LogicalReport logicalReport, IOutputter outputter,
        HTMLNavigator navigator) {
        m_RenderContext = new HTMLRenderContext();
        m_Report = logicalReport;
        m_StyleBuilder = new StyleBuilder();
        m_TOCBuilder = createTOCBuilder();
        m_Outputter = outputter;
        m_Navigator = navigator;
        m_TreeMode = m_Navigator instanceof TreeHTMLNavigator;
    }

    public boolean isTreeMode() {
        return m_TreeMode;
    }

    protected TOCBuilder createTOCBuilder() {
        return new TOCBuilder(m_Report, this);
    }

    public void setBackground(String highlightBackground, String normalBackground) {
        m_HighlightBackground = highlightBackground;
        m_NormalBackground = normalBackground;
    }

    public IOutputter getOutputter() {
        return m_Outputter;
    }

    public void setSVGPassThrough(boolean passThrough) {
        m_SVGPassThrough = passThrough;
    }

    public void setEmbeddedPageLinks(boolean embeddedLinks) {
        m_EmbeddedPageLinks = embeddedLinks;
    }

    public String getExtension() {
        return m_Navigator.getHTMLExtension();
    }

    public void setBackgroundDiv(boolean backgroundDiv) {
        m_BackgroundDiv = backgroundDiv;
    }

    /**
     * When a sequence that resets the page count follows another sequence, the last page number of
     * the earlier one is passed to the navigator as that sequence's total. The first sequence
     * reports nothing here, because m_CurrentPS is still null.
     */
    public void startPageSequence(PageSequence pageSequence) {
        if (m_CurrentPS != null && pageSequence.isResetPageCount()) {
            m_Navigator.addPageTotal(getPageNumber());
        }
        m_CurrentPS = pageSequence;
    }

    /**
     * Reports the total of the last open sequence; together with startPageSequence this gives the
     * navigator one total per counted run of pages.
     */
    public void endReport() throws IOException {
        if (m_CurrentPS != null) {
            m_Navigator.addPageTotal(getPageNumber());
        }
    }

    /**
     * Returns 0 when no page has been rendered yet (m_PageNumber null or empty) and, after logging
     * a warning, when the text is not an integer.
     */
    private int getPageNumber() {
        if (StringUtil.notEmpty(m_PageNumber)) {
            try {
                return Integer.parseInt(m_PageNumber);
            } catch (NumberFormatException e) {
                m_Log
                        .warn("NumberFormatException reading page number: \""
                            + m_PageNumber + "\"");
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * Must be called once per page, in order: getPageNo and the file name depend on how many pages
     * are already in m_Pages. The zip stream is kept so that getImageId and getSVGId can write
     * resources while this page renders.
     */
    public void renderPage(Page page, ZipOutputStream zout) throws IOException {
        m_ZipOutputStream = zout;

        Map vmap = m_VariableSubstitution.getMap();
        m_PageNumber = Integer.toString(page.getPageNumber());
        int pageCount = page.getPageCount();
        // A count of 0 means the total is not yet known. Example: with placeholder id 3 the count
        // text becomes "${##3}", so "@" expands to "2 of ${##3}". Without script support the
        // literal "0" is used instead.
        if (pageCount == 0 && m_Navigator.supportsPageTotalScripts()) {
            int pageTotalId = m_Navigator.getNextPageTotalId();
            m_PageCount = "${##" + pageTotalId + "}";
        } else {
            m_PageCount = Integer.toString(pageCount);
        }
        // Keys read by VariableSubstitution when substituteVariables runs on text elements; they
        // have to be set before renderPageContents.
        vmap.put("#", m_PageNumber);
        vmap.put("##", m_PageCount);
        vmap.put("@", m_PageNumber + " of " + m_PageCount);
        int pageNo = getPageNo();
        String text = I18NUtilJ.getString(I18N.NAVIGATION, "PageLink",
            new Object[] { getPageNo() });
        String filename;
        // Example: in tree mode without embedded links, the first page is "index" plus the
        // extension and the second is "page2" plus the extension. In every other mode, the first
        // page is "page1".
        if (m_TreeMode && pageNo == 1 && !m_EmbeddedPageLinks) {
            filename = "index" + getExtension();
        } else {
            filename = "page" + getPageNo() + getExtension();
        }
        HTMLPage htmlPage = newPage(getTitle(), filename, text);
        // The page is handed to the TOC builder before its contents render, so pushTOC calls from
        // this page's elements come after its addPage.
        if (m_TOCBuilder != null) {
            m_TOCBuilder.addPage(htmlPage);
        }

        // The links div is pushed and popped before startPage, so it sits outside the background
        // div.
        if (m_EmbeddedPageLinks) {
            renderEmbeddedLinks(page, htmlPage);
        }
        startPage(page, htmlPage);
        renderPageContents(page, htmlPage);
        endPage(page, htmlPage);
        // Added before saving, so getPageNo and getTitle already count this page from here on.
        m_Pages.add(htmlPage);
        save(htmlPage);
    }

    /**
     * Output the beginning of a page.
     * 
     * @param page
     *            the page
     * @param htmlPage
     *            the HTML page
     */
    protected void startPage(Page page, HTMLPage htmlPage) throws IOException {
        // Opens a wrapper div with the page's style and class "pagesize". Every later element of
        // this page is nested inside it until endPage pops it.
        if (m_BackgroundDiv) {
            HTMLElement body = htmlPage.pushBody("div");
            body.addStyle(m_StyleBuilder.getStyle(page));
            body.addAttribute("class", "pagesize");
        }
    }

    /**
     * Generate page content, including watermarks.
     * 
     * @param page
     *            the page
     * @param htmlPage
     *            the HTML page
     */
    protected void renderPageContents(Page page, HTMLPage htmlPage)
        throws IOException {
        PageSetup pageSetup = page.getPageSetup();

        // The watermark runs through this same method first, so its elements are emitted ahead of
        // the page's own content. Its own cursor reset and margins leave the page's layout
        // unaffected.
        Page watermark = page.getWatermark();
        if (watermark != null) {
            renderPageContents(watermark, htmlPage);
        }

        // Reset to top-left corner of the page
        htmlPage.offsetX(-htmlPage.getX());
        // The two offsets move the cursor back to (0,0) whatever position earlier rendering left
        // it at.
        htmlPage.offsetY(-htmlPage.getY());

        // Add margins (right and bottom ones are not used)
        htmlPage.offsetX(pageSetup.getLeft() / TWIPS_PER_PIXEL);
        htmlPage.offsetY(pageSetup.getTop() / TWIPS_PER_PIXEL);

        // Render items
        PageHeader pageHeader = page.getPageHeader();
        if (pageHeader != null) {
            renderElements(htmlPage, pageHeader);
        }
        // Each renderElements call leaves the cursor lower by that body part's height, which
        // stacks the parts top to bottom under the header.
        Iterator<BodyPart> it = page.getBody().getBodyPartList().iterator();

        while (it.hasNext()) {
            BodyPart bodyPart = it.next();
            renderElements(htmlPage, bodyPart);
        }
        PageFooter pageFooter = page.getPageFooter();
        if (pageFooter != null) {
            // Moves the cursor to an absolute y so the footer ends at the bottom margin: the
            // target is (page height - bottom margin - footer height) / TWIPS_PER_PIXEL, and
            // subtracting the current y turns that into the relative offset that offsetY needs.
            htmlPage
                    .offsetY(((pageSetup.getHeight() - pageSetup.getBottom() - pageFooter
                            .getHeight()) / TWIPS_PER_PIXEL)
                        - htmlPage.getY());
            renderElements(htmlPage, pageFooter);
        }
    }

    /**
     * Called after the HTML page is complete.
     * 
     * @param page
     *            the page
     * @param htmlPage
     *            the HTML page
     */
    protected void endPage(Page page, HTMLPage htmlPage) throws IOException {
        // Closes the wrapper div opened in startPage; the two methods must use the same
        // m_BackgroundDiv value.
        if (m_BackgroundDiv) {
            htmlPage.popBody();
        }
    }

    /**
     * Generate embedded page links at the top-left of the page.
     */
    private void renderEmbeddedLinks(Page page, HTMLPage htmlPage)
        throws IOException {
        // This is the number within the current sequence, not the running page number used in file
        // names, and the link pattern "page{0}" is filled from it.
        int pageNumber = page.getPageNumber();
        int pageTotal = page.getPageCount();
        IPageLinker linker = new PageLinker();
        IPageLinker.Link[] links = linker.generatePageLinks(pageNumber, pageTotal, "page{0}"
            + getExtension());
        // If the linker returns no links, no div is added.
        if (links.length > 0) {
            HTMLElement div = htmlPage.pushBody("div");
            div.addAttribute("id", "page-links");
            div.addAttribute("style", PAGE_LINKS_STYLE);

            for (int i = 0; i < links.length; i++) {
                IPageLinker.Link link = links[i];
                // Entries with a link become anchors. Entries without one become plain spans,
                // wrapped in bold when flagged, as for the current page in a list of links.
                if (link.link != null) {
                    HTMLElement a = div.addChild("a");
                    a.addAttribute("style", PAGE_LINK_STYLE);
                    a.addAttribute("href", link.link);
                    a.addRawText(link.text);
                } else {
                    HTMLElement text = div.addChild("span");
                    if (link.bold) {
                        text = text.addChild("b");
                    }
                    text.addRawText(link.text);
                }
            }
            htmlPage.popBody();
        }
    }

    /**
     * When links are embedded in each page the navigator writes nothing. Otherwise it gets the
     * page count and TOC builder to build its navigation files.
     */
    public void renderExtras(ZipOutputStream zout) throws IOException {

        if (!m_EmbeddedPageLinks) {
            // Render the appropriate navigation files
            m_Navigator.render(zout, m_Pages.size(), m_TOCBuilder);
        }
    }

    /**
     * Returns the URL of the image, storing it in the archive on first use.
     * 
     * @param image
     *            the image
     * @return the image URL, with a cache-busting parameter appended
     */
    public String getImageId(BufferedImage image) throws IOException {
        // The map keys on the image object, so passing the same instance again reuses the stored
        // file, while an equal but separate image is stored anew.
        String id = m_ResourceMap.get(image);

        if (id == null) {
            // Generate id from "images/imageXXXX.png" where XXXX is
            // a zero-padded running number
            int num = m_ResourceMap.size() + 1;
            StringBuilder buf = new StringBuilder();
            buf.append("images/image").append(pad(num, 4)).append(".png");
            String filename = buf.toString();

            // Where is everything going to reside, relative to base url?
            String base = m_Outputter.getBaseURL();
            if (StringUtil.notEmpty(base))
                id = base + filename;
            else
                id = filename;

            // Add to map
            m_ResourceMap.put(image, id);

            // Save file
            save(image, filename);
        }

        // The map holds the URL without the query, and each call appends the current time, so
        // repeated uses of one image get different query strings but point to the same file.
        return id + "?rnd=" + System.currentTimeMillis();

    }

    public String getSVGId(SVGDocument svgDoc) throws IOException {
        // Works like getImageId with a ".svg" name, saved as serialised XML, but the URL it
        // returns has no time query.
        String id = m_ResourceMap.get(svgDoc);

        if (id == null) {
            // Generate id from "images/svgXXXX.svg" where XXXX is
            // a zero-padded running number
            int num = m_ResourceMap.size() + 1;
            String base = m_Outputter.getBaseURL();
            StringBuilder buf = new StringBuilder();
            buf.append("images/svg");
            buf.append(pad(num, 4));
            buf.append(".svg");
            String filename = buf.toString();

            // The file is stored under its own name; the id reaches it from the base url
            if (StringUtil.notEmpty(base))
                id = base + filename;
            else
                id = filename;

            // Add to map
            m_ResourceMap.put(svgDoc, id);

            save(svgDoc, filename);
        }

        return id;
    }

    /**
     * Pad an integer with leading zeroes up to a maximum width.
     * 
     * @param num
     *            the number to be converted into string
     * @param width
     *            the padding width
     * @return the padded string
     */
    private String pad(int num, int width) {
        StringBuffer buf = new StringBuffer(Integer.toString(num));
        while (buf.length() < width)
            buf.insert(0, "0");
        return buf.toString();
    }

    /**
     * Create a new HTML Page.
     * 
     * @param title
     *            the title of the page
     * @param filename
     *            the filename, including the extension
     * @param text
     *            text for the navigation file
     * @return the new HTML page
     */
    public HTMLPage newPage(String title, String filename, String text) {
        HTMLPage htmlPage = new HTMLPage(title, filename, text);
        if (!m_EmbeddedPageLinks && !m_TreeMode) {
            htmlPage.addJavaScript("pageList.js");
        }
        return htmlPage;
    }

    /**
     * Render all the elements contained within a logical element holder.
     * 
     * @param htmlPage
     *            the HTML page
     * @param lElementHolder
     *            the logical element holder
     */
    protected void renderElements(HTMLPage htmlPage,
        LogicalElementHolder lElementHolder) throws IOException {
        // A null holder leaves both the cursor and the body unchanged.
        if (lElementHolder == null)
            return;

        // Save values so we can restore later
        int startX = htmlPage.getX();
        int startY = htmlPage.getY();

        // Create top element
        HTMLElement blockElement = htmlPage.pushBody("div");

        Style elementStyle = m_StyleBuilder.getStyle(lElementHolder);
        m_StyleBuilder
                .addPositionInfo(lElementHolder, elementStyle, startX, startY);
        blockElement.addStyle(elementStyle);

        // Reset to "top"
        htmlPage.offsetX(-startX);
        htmlPage.offsetY(-startY);

        // Check if element links to internal target
        if (lElementHolder instanceof ITOCElement) {
            ITOCElement element = (ITOCElement)lElementHolder;
            String id = element.getId();
            // The id after the 10-character prefix must be a decimal integer, or parseInt throws.
            // Example: "tree:page:0" gives target 1, which becomes "index" under the same rule
            // renderPage uses to name page 1, and otherwise becomes "page1".
            if (id != null && id.startsWith("tree:page:")) {
                int target = Integer.parseInt(element.getId().substring(10)) + 1;
                // Set onclick (target page, named as renderPage saves it)
                String targetPage = m_TreeMode && target == 1 && !m_EmbeddedPageLinks
                    ? "index" : "page" + target;
                blockElement.addAttribute("onclick", "self.location='" + targetPage
                    + getExtension() + "'");
                // ... mouse over, change the colour
                blockElement.addAttribute("onmouseover", "this.style.background='"
                    + m_HighlightBackground + "'");
                // ... mouse out, normal
                blockElement.addAttribute("onmouseout", "this.style.background='"
                    + m_NormalBackground + "'");
                // Add hand cursor

                String style = blockElement.getAttribute("style");
                blockElement.addAttribute("style", style + " cursor:hand;");
            }
        }

        // Does this element have a TOC id?
        if (lElementHolder instanceof ITOCElement) {
            ITOCElement tocElem = (ITOCElement)lElementHolder;

            // Put anchor before starting other elements
            if (tocElem.isTableOfContents()
                && RenderUtil.isValidTOC((SizableElement)tocElem)) {

                HTMLElement curElem = htmlPage.getBody();
                HTMLElement tocDiv = curElem.addChild("div");

                Style divStyle = new Style();
                divStyle.add("position", "absolute");
                divStyle.add("left",
                    Integer.toString(htmlPage.getX()) + PX);
                divStyle.add("top",
                    Integer.toString(htmlPage.getY()) + PX);
                divStyle.add("width", "0px");
                divStyle.add("height", "0px");
                tocDiv.addStyle(divStyle);

                // Assign id of the TOC entry
                String title = tocElem.getTOCTitle();
                String id = getTOCId();
                HTMLElement anchor = tocDiv.addChild("a");
                anchor.addAttribute("name", id);

                if (m_TOCBuilder != null) {
                    int level = tocElem.getTOCLevel();
                    m_TOCBuilder.pushTOC(id, level, title);
                }
            }
        }

        if (lElementHolder instanceof Columns) {
            Columns columns = (Columns)lElementHolder;

            // Columns are laid out side by side. Each column starts at the same x offset reached
            // so far, and the tallest column sets how far the cursor drops afterwards.
            int maxHeight = 0;

            int referenceX = htmlPage.getX();

            Iterator<Column> columnIterator = columns.getColumnIterator();

            while (columnIterator.hasNext()) {
                Column column = columnIterator.next();

                // renderColumn lowers the cursor through its body parts, and the offsetY(-height)
                // below lifts it again by the height it returned before the next column starts.
                int height = renderColumn(htmlPage, column);
                maxHeight = Math.max(maxHeight, height);

                if (columnIterator.hasNext()) {
                    // The step right happens only between columns: the width plus the gap after
                    // each column, converted from twips to pixels.
                    htmlPage.offsetX((column.getWidth() + column.getSpaceAfter()) / TWIPS_PER_PIXEL);
                }
                htmlPage.offsetY(-height);
            }

            // Done with column loop, reset position
            htmlPage.offsetX(referenceX - htmlPage.getX());
            htmlPage.offsetY(maxHeight);
        } else {

            // All logical elements have a reference point of the top left of
            // their
            // respective enclosing BodyPart
            for (LogicalElement logicalElement : lElementHolder
                    .getLogicalElementList()) {
                renderElement(htmlPage, logicalElement);
            }

            // Child elements do not move the cursor, so the holder's own height, in pixels, is
            // what advances it.
            htmlPage.offsetY(lElementHolder.getHeight() / TWIPS_PER_PIXEL);
        }

        // Back up to element's starting position
        htmlPage.popBody();
        htmlPage.offsetX(startX);
        htmlPage.offsetY(startY);
    }

    /**
     * Render a column, which is a container for multiple body parts.
     * 
     * @param htmlPage
     *            the HTML page
     * @param column
     *            a single Column object
     * @return the total height of the body parts, including spacing
     */
    protected int renderColumn(HTMLPage htmlPage, Column column)
        throws IOException {
        int height = 0;

        List<BodyPart> bodyParts = column.getBodyPartList();

        Iterator<BodyPart> bodyPartIterator = bodyParts.iterator();

        while (bodyPartIterator.hasNext()) {
            BodyPart bodyPart = bodyPartIterator.next();
            renderElements(htmlPage, bodyPart);
            height += (bodyPart.getHeight() + bodyPart.getSpaceAfter()) / TWIPS_PER_PIXEL;
        }
        return height;
    }

    /**
     * Render a logical element.
     * 
     * @param htmlPage
     *            the HTML page
     * @param element
     *            the logical element
     */
    protected void renderElement(HTMLPage htmlPage, LogicalElement element)
        throws IOException {
        if (element == null)
            return;

        // A rectangle gets a div only when it has a visible background (alpha above 0) or a
        // border. Its children are rendered whatever the result, at the same cursor, and into the
        // current body rather than inside that div.
        if (element instanceof Rectangle) {
            Rectangle rect = (Rectangle)element;

            if (StandardColor.lookup(rect.getBackgroundColor()).getAlpha() > 0
                || rect.getBorderStyle() != null) {

                // Create element
                HTMLElement blockElement = htmlPage.getBody().addChild("div");

                // Assign style
                Style rectStyle = m_StyleBuilder.getStyle(rect);
                m_StyleBuilder.addRectPositionInfo(rect, rectStyle, htmlPage
                    .getX(), htmlPage.getY());
                blockElement.addStyle(rectStyle);
            }

            for (LogicalElement logicalElement : rect.getLogicalElementList()) {
                renderElement(htmlPage, logicalElement);
            }
        } else if (element instanceof Grid) {
            Grid grid = (Grid)element;
            // The glint grid has to be calculated before its box size, counts and offsets are
            // read.
            GGrid glintGrid = GridRenderer.buildGrid(grid);
            glintGrid.calculate();

            // Create element
            HTMLElement blockElement = htmlPage.getBody().addChild("div");
            String url = grid.getURL();
            String urlTarget = grid.getURLTarget();
            String urlDescription = grid.getURLDescription();
            boolean linked = StringUtil.notEmpty(url);

            Style elementStyle = new Style();

            m_StyleBuilder.addPositionInfo(grid, elementStyle, htmlPage.getX(),
                htmlPage.getY());
            blockElement.addStyle(elementStyle);

            Dimension boxSize = glintGrid.getBoxSize();

            int boxRows = glintGrid.getBoxRows();
            int boxColumns = glintGrid.getBoxColumns();
            // Half of each offset is added to the grid's own left and top, which centres the boxes
            // within the grid area.
            int xShift = glintGrid.getXOffset() / 2;
            int yShift = glintGrid.getYOffset() / 2;

            int gridLeft = grid.getLeft() + xShift;
            int gridTop = grid.getTop() + yShift;

            // Render cells into grid
            CellStructure cells =
                new CellStructure(null, boxColumns, boxRows);
            int wmode = grid.getWritingMode();
            WritingMode writingMode = WritingMode.get(wmode);
            // The writing mode sets the order in which boxes fill the cell structure. A mode not
            // listed here leaves every cell empty, so each position falls back to the empty dummy
            // cell.
            if (writingMode == WritingMode.LR_TB) {
                PlainHTMLGenerator.renderBoxesLRTB(glintGrid, cells);
            } else if (writingMode == WritingMode.RL_TB) {
                PlainHTMLGenerator.renderBoxesRLTB(glintGrid, cells);
            } else if (writingMode == WritingMode.TB_RL) {
                PlainHTMLGenerator.renderBoxesTBRL(glintGrid, cells);
            } else if (writingMode == WritingMode.TB_LR) {
                PlainHTMLGenerator.renderBoxesTBLR(glintGrid, cells);
            }

            CellStructure.Cell dummyCell = new CellStructure.Cell("");

            // Render grid
            for (int row = 0; row < boxRows; row++) {
                int cellTop = gridTop + (row * boxSize.height);

                // Generate columns
                for (int col = 0; col < boxColumns;) {

                    CellStructure.Cell cell = cells.getCell(row, col);
                    if (cell == null) {
                        cell = dummyCell;
                    }

                    int cellWidth = cell.colSpan * boxSize.width;

                    // Create cell and add text
                    int cellLeft = gridLeft + (col * boxSize.width);
                    Style cellStyle = m_StyleBuilder.getCellStyle(grid);

                    m_StyleBuilder.addPositionInfo(cellStyle, cellLeft,
                        cellTop, cellWidth, boxSize.height);
                    // Cell divs are appended to the current body with their own absolute
                    // positions, next to the grid's div rather than inside it. When the grid has a
                    // URL, each cell's text is wrapped in its own link.
                    HTMLElement cellElement =
                        htmlPage.getBody().addChild("div");
                    cellElement.addStyle(cellStyle);
                    if (linked) {
                        HTMLElement a = new HTMLElement("a");
                        a.addAttribute("href", url);
                        if (StringUtil.notEmpty(urlTarget)) {
                            a.addAttribute("target", urlTarget);
                        }
                        if (StringUtil.notEmpty(urlDescription)) {
                            a.addAttribute("title", urlDescription);
                        }
                        a.addRawText((String)cell.data);
                        cellElement.addChild(a);
                    } else {
                        cellElement.addRawText((String)cell.data);
                    }
                    col += cell.colSpan;
                }
            }

        } else if (element instanceof Text) {
            Text logicalText = (Text)element;

            // Create div for text
            HTMLElement blockElement = htmlPage.getBody().addChild("div");

            // Add style
            Style textStyle = m_StyleBuilder.getStyle(logicalText);

            m_StyleBuilder.addPositionInfo(logicalText, textStyle, htmlPage
                .getX(), htmlPage.getY());
            blockElement.addStyle(textStyle);
            // An empty or null text still produces its styled div, with no content.
            String text = logicalText.getText();
            if (StringUtil.notEmpty(text)) {
                // Page tokens and the "#", "##" and "@" variables set in renderPage are replaced
                // here, so they depend on the page being rendered.
                text = substituteVariables(text);

                String url = logicalText.getURL();
                if (StringUtil.notEmpty(url)) {
                    HTMLElement a = new HTMLElement("a");
                    a.addAttribute("href", url);
                    String urlTarget = logicalText.getURLTarget();
                    String urlDescription = logicalText.getURLDescription();
                    if (StringUtil.notEmpty(urlTarget)) {
                        a.addAttribute("target", urlTarget);
                    }
                    if (StringUtil.notEmpty(urlDescription)) {
                        a.addAttribute("title", urlDescription);
                    }
                    a.addRawText(text);
                    blockElement.addChild(a);
                } else {
                    blockElement.addRawText(text);
                }
            }
        } else if (element instanceof Image) {
            Image logicalImage = (Image)element;

            // Create div for image
            HTMLElement blockElement = htmlPage.getBody().addChild("div");

            // Assign style
            Style imageStyle = m_StyleBuilder.getStyle(logicalImage);
            m_StyleBuilder.addPositionInfo(logicalImage, imageStyle, htmlPage
                .getX(), htmlPage.getY());
            blockElement.addStyle(imageStyle);

            // Add image
            HTMLImage image = new HTMLImage(this);

            // Set size of image
            image.setBounds(logicalImage.getLeft() / TWIPS_PER_PIXEL, logicalImage.getTop() / TWIPS_PER_PIXEL,
                logicalImage.getWidth() / TWIPS_PER_PIXEL, logicalImage.getHeight() / TWIPS_PER_PIXEL);

            // A preloaded image must be a BufferedImage, because the cast would otherwise fail.
            // Without one, the picture path is loaded through the render context.
            java.awt.Image logicalImageImage = logicalImage.getImage();

            BufferedImage renderedImage = null;

            if (logicalImageImage != null) {
                renderedImage = (BufferedImage)logicalImageImage;
            }

            if (renderedImage == null) {
                java.awt.Image actualImage =
                    ImageLoader.loadFromPath(m_RenderContext, logicalImage
                            .getPicture());
                // The styled div has already been added, so an image that fails to load leaves an
                // empty positioned div, and the warning carries the path.
                if (actualImage == null) {
                    m_Log
                            .warn("Actual image may not be available, check url of the image: "
                                + logicalImage.getPicture());
                    return;
                }
                // Images of other kinds are drawn once into an ARGB buffer so they can be written
                // as PNG.
                if (!(actualImage instanceof BufferedImage)) {
                    renderedImage =
                        new BufferedImage(actualImage.getWidth(null),
                            actualImage.getHeight(null),
                            BufferedImage.TYPE_INT_ARGB);
                    Graphics g = renderedImage.getGraphics();
                    g.drawImage(actualImage, 0, 0, null);
                    g.dispose();
                } else {
                    renderedImage = (BufferedImage)actualImage;
                }
            }

            image.setImage(renderedImage);
            image.setSizeMode(logicalImage.getSizeMode());
            image.setAlignment(Alignment.getAlignmentId(logicalImage
                    .getHorizontalAlign(), logicalImage.getVerticalAlign()));
            String url = logicalImage.getURL();
            if (StringUtil.notEmpty(url)) {
                HTMLElement a = new HTMLElement("a");
                a.addAttribute("href", url);
                String urlTarget = logicalImage.getURLTarget();
                String urlDescription = logicalImage.getURLDescription();
                if (StringUtil.notEmpty(urlTarget)) {
                    a.addAttribute("target", urlTarget);
                }
                // The link description also becomes the image's alt text, so an unlinked image
                // gets no alt.
                if (StringUtil.notEmpty(urlDescription)) {
                    a.addAttribute("title", urlDescription);
                    image.addAttribute("alt", urlDescription);
                }
                a.addChild(image);
                blockElement.addChild(a);
            } else {
                blockElement.addChild(image);
            }
                
        } else if (element instanceof Line) {
            Line line = (Line)element;

            // Create div for line
            HTMLElement blockElement = htmlPage.getBody().addChild("div");

            // Assign style
            Style lineStyle = new Style();
            m_StyleBuilder.addPositionInfo(line, lineStyle, htmlPage.getX(),
                htmlPage.getY());
            blockElement.addStyle(lineStyle);

            HTMLImage image = new HTMLImage(this);

            java.awt.Rectangle lineRect =
                new java.awt.Rectangle(line.getLeft(), line.getTop(),
                    line.getWidth(), line.getHeight());

            image.setBounds(lineRect.x / TWIPS_PER_PIXEL, lineRect.y / TWIPS_PER_PIXEL,
                lineRect.width / TWIPS_PER_PIXEL, lineRect.height / TWIPS_PER_PIXEL);

            int divisor = line.getDivisor();
            // Endpoints are fractions of the bounding box scaled by the divisor. Example: divisor
            // 100, x1 50, box x 100 and width 2000 give x1 = 100 + 50 * 2000 / 100 = 1100, in the
            // same units as the box.
            int x1 = lineRect.x + (line.getX1() * lineRect.width / divisor);
            int y1 = lineRect.y + (line.getY1() * lineRect.height / divisor);
            int x2 = lineRect.x + (line.getX2() * lineRect.width / divisor);
            int y2 = lineRect.y + (line.getY2() * lineRect.height / divisor);

            // Create line for GLine
            GLine gLine = new GLine();
            gLine.setLine(x1, y1, x2, y2);
            gLine.setLineColor(StandardColor.lookup(line.getLineColor(),
                Color.BLACK));
            gLine.setLineWidth(line.getLineWidth());
            gLine.setLineStyle(BorderStyle.get(line.getLineStyle()));

            gLine.setArrowStyle1(line.getArrowStyle1());
            gLine.setArrowStyle2(line.getArrowStyle2());
            gLine.setArrowWidth1(line.getArrowWidth1());
            gLine.setArrowWidth2(line.getArrowWidth2());
            gLine.setArrowColor1(StandardColor.lookup(line.getArrowColor1(),
                Color.BLACK));
            gLine.setArrowColor2(StandardColor.lookup(line.getArrowColor2(),
                Color.BLACK));

            // Create image to which we can draw the line, at least a pixel each way so that a
            // horizontal or vertical line, or one under 20 twips, has one
            BufferedImage lineImage =
                new BufferedImage(Math.max(1, lineRect.width / TWIPS_PER_PIXEL),
                    Math.max(1, lineRect.height / TWIPS_PER_PIXEL), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = lineImage.createGraphics();
            // Scaling by 0.05 maps 20 source units to one pixel. The translate that follows is
            // applied in those unscaled units, so the box's top-left lands at pixel (0,0).
            g.scale(0.05, 0.05);
            g.translate(-lineRect.x, -lineRect.y);
            gLine.draw(new GraphicsLineDrawable(g));
            g.dispose();

            image.setImage(lineImage);
            image.setSizeMode(SIZE_CLIP);
            image.setAlignment(9);

            blockElement.addChild(image);
        } else if (element instanceof Glint) {
            Glint glint = (Glint)element;
            // A glint without data emits nothing, not even its div.
            if (glint.getByteArray() == null)
                return;

            // Create div for glint image
            HTMLElement blockElement = htmlPage.getBody().addChild("div");

            // Assign style
            Style glintStyle = m_StyleBuilder.getStyle(glint);
            m_StyleBuilder.addPositionInfo(glint, glintStyle, htmlPage.getX(),
                htmlPage.getY());
            blockElement.addStyle(glintStyle);

            // Add image
            HTMLImage image = new HTMLImage(this);

            // Set size of image
            image.setBounds(glint.getLeft() / TWIPS_PER_PIXEL, glint.getTop() / TWIPS_PER_PIXEL, glint
                    .getWidth() / TWIPS_PER_PIXEL, glint.getHeight() / TWIPS_PER_PIXEL);

            BufferedImage renderedImage = ImageUtil.getImage(glint);

            image.setImage(renderedImage);
            image.setSizeMode(SIZE_CLIP);
            image.setAlignment(9);

            blockElement.addChild(image);
        } else if (element instanceof SVG) {
            SVG svg = (SVG)element;

            HTMLElement block = htmlPage.getBody().addChild("div");
            Style svgStyle = m_StyleBuilder.getStyle(svg);
            m_StyleBuilder.addPositionInfo(svg, svgStyle, htmlPage.getX(),
                htmlPage.getY());
            block.addStyle(svgStyle);
            // In pass-through mode the SVG is stored in the zip and embedded by URL. Otherwise it
            // is drawn into an image and stretched to fill its bounds.
            if (m_SVGPassThrough) {
                String id = getSVGId(svg.getDocument());
                HTMLElement embed = block.addChild("embed");
                embed.addAttribute("src", id);
                embed.addAttribute("width", "100%");
                embed.addAttribute("height", "100%");
                String pluginsPage =
                    "http://www.adobe.com/svg/viewer/install/";
                embed.addAttribute("pluginspage", pluginsPage);
            } else {
                // Add image
                HTMLImage image = new HTMLImage(this);
                image.setBounds(svg.getLeft() / TWIPS_PER_PIXEL, svg.getTop() / TWIPS_PER_PIXEL, svg.getWidth() / TWIPS_PER_PIXEL,
                    svg.getHeight() / TWIPS_PER_PIXEL);
                BufferedImage renderedImage = ImageUtil.getImage(svg);
                image.setImage(renderedImage);
                image.setSizeMode(SIZE_STRETCH);
                image.setAlignment(9);
                block.addChild(image);
            }
        }
    }

    /**
     * Return the title of the Web page.
     */
    private String getTitle() {
        // Uses the running page number, so titles keep counting across sequences even when page
        // numbers restart.
        return m_Report.getCaption() + " : Page " + getPageNo();
    }

    private int getPageNo() {
        return m_Pages.size() + 1;
    }

    /**
     * Return the next TOC id.
     */
    private String getTOCId() {
        return "TOC_" + (++m_TOCId);
    }

    /**
     * The page number and count tokens are replaced first, then the remaining variables go through
     * the substitution map filled in renderPage.
     */
    private String substituteVariables(String text) {
        text =
            StringUtil.findAndReplace(text,
                RenderConstants.PAGE_NUMBER_STRING, m_PageNumber);
        text =
            StringUtil.findAndReplace(text, RenderConstants.PAGE_COUNT_STRING,
                m_PageCount);
        return m_VariableSubstitution.substitute(text);
    }

    /**
     * Serialises the page in memory, then writes it as one zip entry named by the page's file
     * name. m_ZipOutputStream must already be set by renderPage.
     */
    protected void save(HTMLPage htmlPage) throws IOException {
        assert htmlPage != null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        m_Outputter.output(htmlPage, out);
        ZipEntry zipEntry = new ZipEntry(htmlPage.getFilename());
        m_ZipOutputStream.putNextEntry(zipEntry);
        m_ZipOutputStream.write(out.toByteArray());
        m_ZipOutputStream.closeEntry();
    }

    /**
     * The PNG is written directly into the open zip entry; ZipOutputStream rejects a second entry
     * with the same name.
     */
    private void save(BufferedImage image, String filename)
        throws IOException {
        ZipEntry zipEntry = new ZipEntry(filename);
        m_ZipOutputStream.putNextEntry(zipEntry);
        ImageIO.write(image, "PNG", m_ZipOutputStream);
        m_ZipOutputStream.closeEntry();
    }

    /**
     * The SVG DOM is converted to a JDOM document and written in compact XML to a buffer before it
     * becomes a zip entry.
     */
    private void save(SVGDocument document, String filename) throws IOException {
        XMLOutputter xmlOutputter = new XMLOutputter(Format.getCompactFormat());
        DOMBuilder domBuilder = new DOMBuilder();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        xmlOutputter.output(domBuilder.build(document), out);
        ZipEntry zipEntry = new ZipEntry(filename);
        m_ZipOutputStream.putNextEntry(zipEntry);
        m_ZipOutputStream.write(out.toByteArray());
        m_ZipOutputStream.closeEntry();
    }

    /**
     * True by default, so every page is wrapped in a page-size div unless setBackgroundDiv(false)
     * is called before rendering.
     */
    protected boolean m_BackgroundDiv = true;

    private static final ElxLoggerJ m_Log = ElxLoggerJ
            .getLogger(HTMLGenerator.class);
}
