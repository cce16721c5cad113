/*
 * Builds the report's pages into a JDOM tree in memory and writes it out only when the report
 * ends. startReport reads the Paged and XSLT settings and creates the report root. Each
 * startPageSequence appends a sequence element, and addPage fills it, wrapping each page in a page
 * element when paged. endReport serializes the whole tree either through the configured XSLT or
 * with JDOM's XMLOutputter, then releases the tree and the result.
 */
package com.alvator.report2.engine;

import com.alvator.arch.StringUtil;
import com.alvator.data2.output.XMLTransformer;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Verifier;
import org.jdom.output.Format;
import org.jdom.output.SAXOutputter;
import org.jdom.output.XMLOutputter;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Column;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.ILogicalElementHolder;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.raw.model.Field;
import com.alvator.report2.raw.model.RawElement;
import com.alvator.report2.raw.model.RawElementHolder;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.util.FileUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.ContentHandler;

/**
 * Create XML document of page structure. Controls are flattened into elements with their text as value.
 * Child section controls are also flattened into their holder's element.
 */
public class XMLPageListener implements PageListener
{
    public XMLPageListener(Result result)
    {
        m_Result = result;
    }

    public void startReport(PageSource pageSource) throws RenderException
    {
        RenderDetails renderDetails = pageSource.getRenderDetails();
        if (renderDetails != null)
        {
            m_IsPaged = renderDetails.isSet("Paged");
            // The XSLT is taken only when XSLTEnabled is set; otherwise m_XSLT stays null and
            // endReport writes plain XML. Without render details, output is unpaged and has no
            // XSLT.
            m_XSLT = renderDetails.isSet("XSLTEnabled") ? renderDetails.getParameterValue("XSLT") : null;
        }

        m_Root = new Element("report");
    }

    public void startPageSequence(PageSequence pageSequence) throws RenderException
    {
        // Requires startReport to have created m_Root. Each sequence gets its own element, so two
        // sequences give two sibling sequence elements under report.
        m_Sequence = new Element("sequence");
        m_Root.addContent(m_Sequence);
    }

    public void addPage(Page page) throws RenderException
    {
        // When unpaged, the holders of every page go straight into the current sequence and page
        // boundaries are lost. When paged, they go into a new page element that is attached only
        // after it is filled.
        Element parent = m_Sequence;

        if (m_IsPaged)
        {
            parent = new Element("page");
        }

        PageHeader pageHeader = page.getPageHeader();
        if (pageHeader != null)
            outputElements(pageHeader, parent);

        Iterator<BodyPart> it = page.getBody().getBodyPartIterator();
        while(it.hasNext())
        {
            outputElements(it.next(), parent);
        }

        PageFooter pageFooter = page.getPageFooter();
        if (pageFooter != null)
            outputElements(pageFooter, parent);

        if (m_IsPaged)
            m_Sequence.addContent(parent);
    }

    public void endPageSequence(PageSequence pageSequence) throws RenderException
    {
        m_Sequence = null;
    }

    public void endReport(PageSource pageSource) throws RenderException
    {
        String encoding = "UTF-8";
        // Indentation is on by default only when there are no render details. With details
        // present, output is compact unless Indented is set, and Encoding falls back to UTF-8 when
        // absent.
        boolean indent = true;
        RenderDetails renderDetails = pageSource.getRenderDetails();
        if (renderDetails != null)
        {
            encoding = renderDetails.getParameterValue("Encoding", "UTF-8");
            indent = renderDetails.isSet("Indented");
        }

        Document doc = new Document(m_Root);

        // On the XSLT path, the Encoding and Indented settings do not apply. Either way the stream
        // is closed, also when writing fails.
        OutputStream out = null;
        if (StringUtil.notEmpty(m_XSLT))
        {
            try
            {
                out = m_Result.getOutputStream();
                // The document reaches the XSLT's content handler as SAX events, so the stream
                // gets the transform's output, not the raw tree. Any failure here, not only I/O,
                // becomes a RenderException.
                ContentHandler contentHandler = new XMLTransformer(m_XSLT, out).getContentHandler();
                SAXOutputter saxOut = new SAXOutputter(contentHandler);
                saxOut.output(doc);
                out.close();
            }
            catch(Exception exc)
            {
                throw new RenderException("Error writing xml through xslt: " + exc, exc);
            }
            finally
            {
                FileUtil.close(out);
            }
        }
        else
        {
            try
            {
                out = m_Result.getOutputStream();

                Format format = null;
                if (!indent)
                    format = Format.getCompactFormat();
                else
                    format = Format.getPrettyFormat();

                format.setEncoding(encoding);

                XMLOutputter xmlOut = new XMLOutputter(format);
                xmlOut.output(doc, out);
                out.close();
            }
            catch (IOException exc)
            {
                throw new RenderException("Error writing xml: " + exc, exc);
            }
            finally
            {
                FileUtil.close(out);
            }
        }

        m_Result = null;
        m_Root = null;
        m_Sequence = null;
    }

    protected void outputElements(LogicalElementHolder holder, Element parent)
    {
        // A Columns holder becomes a columns element with one column element per column, each
        // holding its body parts converted recursively. Only texts inside those body parts are
        // written.
        if (holder instanceof Columns)
        {
            Element columns = new Element("columns");
            parent.addContent(columns);

            for (Column col : ((Columns) holder).getColumnList())
            {
                Element column = new Element("column");
                columns.addContent(column);

                for (BodyPart bodyPart : col.getBodyPartList())
                    outputElements(bodyPart, column);
            }
        }
        else
        {
            // Assumes the holder's raw element is a RawElementHolder. With spaces turned into
            // underscores, a caption of Order Total gives the element name Order_Total.
            String elementName = ((RawElementHolder)holder.getRaw()).getCaption();
            if (StringUtil.isEmpty(elementName))
                elementName = holder.getTagName();
            elementName = elementName.replace(' ', '_');
            Element element = new Element(elementName);
            parent.addContent(element);
            parent = element;

            List<LogicalElement> l = new ArrayList<LogicalElement>();
            addToList(l, holder.getLogicalElementIterator(), null);

            // Texts are ordered by position, top and then left, rather than by tree order. The
            // sort is stable, so texts at the same position keep the order of the walk.
            Collections.sort(l, new YOrdering());

            // addToList only collects Text elements
            for (Text text : (List<Text>) (List<?>) l)
            {
                String sId = text.getId();

                // addToList has already given every text an id, so this branch is reached only
                // when the raw element's name or tag name was empty. A bound field's source field
                // name is then used.
                if (StringUtil.isEmpty(sId))
                {
                    // if still empty then try the field name - unbound ones wont have names
                    RawModelElement rawElement = text.getRaw();
                    if (rawElement instanceof Field)
                    {
                        Field field = (Field)rawElement;
                        ControlSource controlSource = field.getControlSource();
                        // Only control sources of type Field supply a field name. Other types
                        // leave the id empty, and it becomes unknown.
                        if ("Field".equals(controlSource.getType()))
                            sId = controlSource.getField();
                    }
                }

                if (StringUtil.isEmpty(sId))
                    sId = "unknown";

                sId = sId.replace(' ', '_');

                // Verifier.checkElementName returns null for a legal name and a reason otherwise.
                // A leading digit is fixed by the underscore, so 1st_total becomes _1st_total. A
                // name with a character that is illegal anywhere, such as net/gross, is still
                // invalid after the prefix and becomes invalidName.
                String vs = Verifier.checkElementName(sId);
                if (vs != null)
                {
                    sId = "_" + sId; // needs to start with 'character'
                    if (Verifier.checkElementName(sId) != null)
                    {
                        // cant fix it, invalid tag name sequence
                        sId = "invalidName";
                    }
                }

                Element pageItem = new Element(sId);

                // Each text becomes one child element holding its text, so several texts with the
                // same id give repeated sibling elements of that name.
                pageItem.addContent(text.getText());

                parent.addContent(pageItem);
            }
        }
    }

    /**
     * Walks the element tree depth-first. A holder that has a raw element makes that raw element
     * current for the texts below it. Each Text gets that element's name as its id (its tag name
     * when it is a band, not a RawElement), or "NoId" when there is none.
     */
    private void addToList(List<LogicalElement> l, Iterator<LogicalElement> it, RawModelElement currentRawElement)
    {
        for ( ; it.hasNext(); )
        {
            LogicalElement logicalElement = it.next();

            // Elements that are neither holders nor Text are passed over.
            if (logicalElement instanceof ILogicalElementHolder)
            {
                RawModelElement rawElement = logicalElement.getRaw();
                if (rawElement != null)
                    currentRawElement = rawElement;
                addToList(l, ((ILogicalElementHolder)logicalElement).getLogicalElementIterator(), currentRawElement);
            }
            else if (logicalElement instanceof Text)
            {
                if (currentRawElement != null)
                {
                    if (currentRawElement instanceof RawElement)
                        logicalElement.setId(((RawElement)currentRawElement).getName());
                    else
                        logicalElement.setId(currentRawElement.getTagName());
                }
                else
                {
                    logicalElement.setId("NoId");
                }

                // Empty texts still get an id but are left out of the list, so they produce no
                // element.
                if (StringUtil.notEmpty(((Text) logicalElement).getText()))
                    l.add(logicalElement);
            }
        }
    }

    /**
     * Orders by top coordinate and breaks ties by left, both ascending; elements at the same point
     * compare as 0.
     */
    private static class YOrdering implements Comparator<LogicalElement>
    {
        public int compare(LogicalElement element1, LogicalElement element2)
        {
            int y1 = element1.getTop();
            int y2 = element2.getTop();

            if (y1 < y2)
                return -1;

            if (y1 > y2)
                return 1;

            int x1 = element1.getLeft();
            int x2 = element2.getLeft();

            if (x1 < x2)
                return -1;

            if (x1 > x2)
                return 1;

            return 0;
        }

        /**
         * All YOrdering instances order elements the same way, so any two count as equal.
         */
        public boolean equals(Object obj)
        {
            return obj instanceof YOrdering;
        }
    }

    /**
     * m_Sequence is the element that pages are added to; startPageSequence sets it and
     * endPageSequence clears it. m_Root holds the whole document until endReport.
     */
    private Result m_Result;
    private Element m_Root;
    private Element m_Sequence;
    private boolean m_IsPaged;
    private String m_XSLT;
}
