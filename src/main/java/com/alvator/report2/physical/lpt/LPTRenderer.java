/*
 * Renders logical report pages as plain fixed-width text for a line printer. Element positions are
 * divided by a character cell size to find a row and column, and text is written into growable
 * character lines. Each page is streamed out with CR LF between lines and CR FF at the end.
 * renderPage drives the work: it sets the page number variables, lays out the header, the body
 * (with multi-column parts side by side) and the footer using the running offsets m_X and m_Y,
 * then writes the page. Only Text elements produce output.
 */
package com.alvator.report2.physical.lpt;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.StringUtil;
import com.alvator.report2.RenderConstants;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.Column;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.IBody;
import com.alvator.report2.logical.model.ILogicalElementHolder;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageFooter;
import com.alvator.report2.logical.model.PageHeader;
import com.alvator.report2.logical.model.Text;
import com.alvator.report2.physical.PhysicalRenderer;
import com.alvator.report2.raw.model.RenderDetails;
import com.alvator.report2.util.VariableSubstitution;

import java.awt.Dimension;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * LPTRenderer
 */
public class LPTRenderer extends PhysicalRenderer
{
    /**
     * Create a new renderer
     */
    public LPTRenderer(RenderDetails renderDetails)
            throws RenderException
    {
        super(null);

        try
        {
            // Character cells default to 150 by 300 in element position units; the CharacterWidth
            // and CharacterHeight parameters override them.
            final int DEFAULT_CHARACTER_WIDTH = 150;
            final int DEFAULT_CHARACTER_HEIGHT = 300;

            int iCharacterWidth = DEFAULT_CHARACTER_WIDTH;
            int iCharacterHeight = DEFAULT_CHARACTER_HEIGHT;

            String strCharWidth =
                    renderDetails.getParameterValue("CharacterWidth");
            String strCharHeight =
                    renderDetails.getParameterValue("CharacterHeight");

            // A value that is not a valid integer is ignored and the default kept; each parameter
            // is parsed separately, so one bad value does not discard the other.
            try
            {
                if (strCharWidth != null)
                    iCharacterWidth = Integer.parseInt(strCharWidth);
            }
            catch (NumberFormatException nfex)
            {
            }

            try
            {
                if (strCharHeight != null)
                    iCharacterHeight = Integer.parseInt(strCharHeight);
            }
            catch (NumberFormatException nfex)
            {
            }

            m_CharSize = new Dimension(iCharacterWidth, iCharacterHeight);
        }
        catch (Throwable ex)
        {
            // Any other failure while reading the parameters is wrapped in a RenderException.
            throw new RenderException("LPTRenderer: " + ex, ex);
        }
    }

    /**
     * Render one page of text to the output stream.
     */
    public void renderPage(Page page, OutputStream out)
            throws IOException
    {
        // The shared substitution map gets the page number under #, the page count under ## and a
        // combined n of m form under @, overwriting the previous page's values.
        Map mapVariables = m_VariableSubstitution.getMap();
        m_PageNumber = Integer.toString(page.getPageNumber());
        m_PageCount = Integer.toString(page.getPageCount());

        mapVariables.put("#", m_PageNumber);
        mapVariables.put("##", m_PageCount);
        mapVariables.put("@", m_PageNumber + " of " + m_PageCount);

        // Each page starts with an empty character grid and the offsets back at the top left.
        m_Page = new LPTPage();
        m_X = 0;
        m_Y = 0;

        PageHeader pageHeader = page.getPageHeader();
        if (pageHeader != null)
        {
            renderChunk(pageHeader);
            // The header is laid out from the top, and the body starts below its height.
            m_Y += pageHeader.getHeight();
        }

        Body body = page.getBody();
        if (body != null)
            renderBody(body);

        // The footer is placed right after the body's last part, at the current Y, not at a fixed
        // page position.
        PageFooter pageFooter = page.getPageFooter();
        if (pageFooter != null)
        {
            renderChunk(pageFooter);
            m_Y += pageFooter.getHeight();
        }

        m_Page.write(out);
    }

    private void renderBody(IBody body)
    {
        for (BodyPart bodyPart : body.getBodyPartList())
        {
            if (bodyPart instanceof Columns)
            {
                // Every column starts at the same Y, and the X offset moves right by the column
                // width plus its spacing. Afterwards Y continues below the tallest column;
                // starting at Y 1000 with columns ending at 1600 and 2200 leaves Y at 2200.
                int iStartY = m_Y;
                int iMaxY = iStartY;
                Columns columns = (Columns)bodyPart;
                int iColumnCount = columns.getColumnCount();
                for (int iColumn = 0; iColumn < iColumnCount; iColumn++)
                {
                    Column column = columns.getColumn(iColumn);
                    renderBody(column);

                    m_X += column.getWidth() + column.getSpaceAfter();
                    iMaxY = Math.max(iMaxY, m_Y);
                    m_Y = iStartY;
                }

                // X returns to 0 rather than to its value before the columns.
                m_X = 0;
                m_Y = iMaxY;
                continue;
            }

            renderChunk(bodyPart);
            // Other parts are laid out at the current offsets, then Y moves past the part's height
            // and its space after.
            m_Y += (bodyPart.getHeight() + bodyPart.getSpaceAfter());
        }
    }

    private void renderChunk(ILogicalElementHolder holder)
    {
        for (LogicalElement element : holder.getLogicalElementList())
        {
            // Element positions are taken relative to the current offsets; elements that are
            // neither Text nor holders are skipped.
            if (element instanceof Text)
            {
                Text textElement = (Text)element;
                int iX = textElement.getLeft();
                int iY = textElement.getTop();
                int iWidth = textElement.getWidth();
                String strText = textElement.getText();
                strText = substituteVariables(strText);

                m_Page.addLine(strText, m_X + iX, m_Y + iY, iWidth,
                    textElement.getTextAlign());
            }
            else
            if (element instanceof ILogicalElementHolder)
            {
                // Nested holders are walked with the same m_X and m_Y offsets, so their children's
                // positions are used as they stand.
                renderChunk((ILogicalElementHolder)element);
            }
        }
    }

    /**
     * Substitute all variables
     */
    private String substituteVariables(String strValue)
    {
        // The page number and page count placeholders are replaced first with the values set by
        // renderPage, then the general variable substitution runs on the result.
        String strResult = strValue;

        // Replace the page number variables
        strResult = StringUtil.findAndReplace(strResult,
                RenderConstants.PAGE_NUMBER_STRING, m_PageNumber);
        strResult = StringUtil.findAndReplace(strResult,
                RenderConstants.PAGE_COUNT_STRING, m_PageCount);

        // Substitute other static variables
        strResult = m_VariableSubstitution.substitute(strResult);

        return strResult;
    }

    /**
     * Holds details of one LPT char line.
     */
    private static class LPTLine
    {
        /**
         * Put a string into the line
         * @param strText text to put into the line.
         * @param iStartAt position at which to start the string
         */
        public void putString(String strText, int iStartAt)
        {
            // The array grows only when the text reaches past its end; existing characters are
            // kept and the gap between the old end and the start column is filled with spaces. For
            // example, a line AB given XY at 5 becomes AB, three spaces, then XY. Text landing on
            // existing characters overwrites them.
            int iTextLength = strText.length();
            if (m_Line.length < iStartAt + iTextLength)
            {
                char[] achNewLine = new char[iStartAt + iTextLength];

                for (int i = 0; i < m_Line.length; i++)
                    achNewLine[i] = m_Line[i];
                for (int i = m_Line.length; i < iStartAt; i++)
                    achNewLine[i] = ' ';

                m_Line = achNewLine;
            }
            for (int i = 0; i < iTextLength; i++)
                m_Line[i + iStartAt] = strText.charAt(i);
        }

        /**
         * @return An array of chars, including any padding necessary.
         */
        public char[] getChars()
        {
            // The internal array is returned directly, not a copy.
            return m_Line;
        }

        private char[] m_Line = new char[0];
    }

    /**
     * Holds one LPT page of LPT lines
     */
    private class LPTPage
    {
        /**
         * Add an string of text to the page.
         * @param text text to add
         * @param x X coordinate.
         * @param y Y coordinate.
         * @param width the maximum width
         * @param align the alignment
         */
        public void addLine(String text, int x, int y,
            int width, String align)
        {
            // Row, column and character budget all come from integer division by the cell size;
            // with 150 by 300 cells, x 750, y 900 and width 1500 give row 3, column 5 and at most
            // 10 characters.
            LPTLine line = getLine(y / m_CharSize.height);
            int iColumn = x / m_CharSize.width;
            int iLength = text.length();
            int iMaxCharacters = width / m_CharSize.width;

            // Left keeps the leading characters that fit.
            if ("Left".equals(align))
            {
                if (iLength > iMaxCharacters)
                    text = text.substring(0, iMaxCharacters);

                line.putString(text, iColumn);
            }
            else
            if ("Right".equals(align))
            {
                // Right keeps the trailing characters and ends the text at the last column of the
                // width; three characters in a 10-character width at column 5 start at column 12.
                if (iLength > iMaxCharacters)
                {
                    text = text.substring(iLength - iMaxCharacters);
                    iLength = iMaxCharacters;
                }

                line.putString(text, iColumn + iMaxCharacters - iLength);
            }
            else
            if ("Center".equals(align))
            {
                if (iLength > iMaxCharacters)
                {
                    // Center keeps the middle of overlong text and shifts shorter text right by
                    // half the spare space, rounding down; four characters in a width of 10 shift
                    // by 3.
                    int iStart = (iLength - iMaxCharacters) / 2;
                    text = text.substring(iStart, iStart + iMaxCharacters);
                }
                else
                if (iLength < iMaxCharacters)
                    iColumn += (iMaxCharacters - iLength) / 2;

                line.putString(text, iColumn);
            }
            else
            {
                // Any other alignment, including null, is logged and the text is dropped.
                m_Log.warn("Unsupported alignment: " + align);
            }
        }

        /**
         * Write this page to the output stream.
         */
        public void write(OutputStream out)
            throws IOException
        {
            for (Iterator<LPTLine> it = m_Lines.iterator();
                    it.hasNext();)
            {
                LPTLine line = it.next();

                // Each char goes through OutputStream.write(int), which writes only its low eight
                // bits. Rows below the last used one that were never written stay empty and come
                // out as blank lines.
                char[] chars = line.getChars();
                for (int i = 0; i < chars.length; i++)
                    out.write(chars[i]);

                // Don't send a line feed after the last line
                if (it.hasNext())
                {
                    int iLineFeedLength = m_LineFeed.length();
                    for (int i = 0; i < iLineFeedLength; i++)
                        out.write(m_LineFeed.charAt(i));
                }
            }

            // Now send a form feed
            int iFormFeedLength = m_FormFeed.length();
            for (int i = 0; i < iFormFeedLength; i++)
                out.write(m_FormFeed.charAt(i));
        }

        /**
         * Get a line from this page.
         * @param iLineNo line number.
         */
        private LPTLine getLine(int iLineNo)
        {
            // Missing rows up to the requested one are added as empty lines, so the index always
            // exists.
            while (iLineNo >= m_Lines.size())
                m_Lines.add(new LPTLine());

            return m_Lines.get(iLineNo);
        }

        private List<LPTLine> m_Lines = new ArrayList<LPTLine>();
    }

    /**
     * Shared across pages; renderPage overwrites the page entries each time.
     */
    protected VariableSubstitution m_VariableSubstitution =
            new VariableSubstitution();

    /**
     * Character cell width and height in element position units, set by the constructor and used
     * by addLine to convert positions.
     */
    protected Dimension m_CharSize;
    protected String m_LineFeed = new String(new char[] { '\r', '\n' });
    protected String m_FormFeed = new String(new char[] { '\r', '\f' });
    private LPTPage m_Page;
    /**
     * Running offset of the part being laid out; renderPage resets it for each page and renderBody
     * moves it.
     */
    protected int m_X = 0;
    protected int m_Y = 0;
    /**
     * Set by renderPage for the current page and read by substituteVariables.
     */
    protected String m_PageNumber;
    protected String m_PageCount;

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(
        LPTRenderer.class);
}
