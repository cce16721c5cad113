/*
 * Draws a character grid through the IGlint drawing interface. draw defines the font and colour
 * ids, wraps the IGlint in a private render context and runs the inherited calculate step. It then
 * draws faint construction lines, heavier box lines and finally the characters, in the order
 * chosen by the writing mode. The drawing methods here take the generic GridRenderContext but cast
 * it back to the private context to reach the IGlint, so they expect a context made by draw.
 * drawCenteredString reads the ids that draw stores, so draw must run first in each pass.
 */
package com.alvator.report2.physical.glint;

import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.IGlint;
import com.alvator.glint.Pen;
import com.alvator.graphics.WritingMode;
import com.alvator.graphics.grid.GridRenderContext;
import com.alvator.ui.StandardColor;

import java.awt.Point;

/**
 * GlintGrid
 *
 */
public class GGrid extends com.alvator.graphics.grid.GGrid
{
    /**
     * Font and colour ids defined on the current IGlint by draw and read by drawCenteredString;
     * they are redefined on every draw call, so they refer to the most recent target.
     */
    protected IGlint.FontId m_FontId;
    protected IGlint.ColorId m_FontColorId;

    public void draw(IGlint glint)
    {
        // Underline and strikethrough are held outside the font style, so they are ORed in as
        // extra glint style bits before the font is defined.
        int styleNo = m_Font.getStyle();
        if (m_FontUnderline)
            styleNo |= GraphicsCodes.GLINT_FONT_UNDERLINE;
        if (m_FontStrikethrough)
            styleNo |= GraphicsCodes.GLINT_FONT_STRIKETHROUGH;

        m_FontId = glint.defineFont(Font.newInstance(
                m_Font.getName(), styleNo, m_Font.getSize()));

        m_FontColorId = glint.defineColor(Color.newInstance(m_FontColor));
        GridRenderContext rc = new GlintGridRenderContext(glint);

        calculate();
        drawConstructionLines(rc);
        drawBoxLines(rc);
        // With no font colour the grid lines are still drawn but no characters are rendered.
        if (m_FontColor == StandardColor.NONE)
            return;

        // Writing modes other than these four render no characters.
        if (m_WritingMode == WritingMode.LR_TB)
            renderBoxesLRTB(rc);
        else
        if (m_WritingMode == WritingMode.RL_TB)
            renderBoxesRLTB(rc);
        else
        if (m_WritingMode == WritingMode.TB_RL)
            renderBoxesTBRL(rc);
        else
        if (m_WritingMode == WritingMode.TB_LR)
            renderBoxesTBLR(rc);
    }

    /**
     * Draw the construction lines.
     */
    protected void drawConstructionLines(GridRenderContext rc)
    {
        if (m_ConstructionColor == null)
            return;

        IGlint glint = ((GlintGridRenderContext)rc).getGlint();
        IGlint.PenId penId = glint.definePen(
                Pen.newInstance(Color.newInstance(m_ConstructionColor), 1));
        // Lines sit at every box edge from left to right inclusive; for example left 0, right 300
        // and box width 100 give lines at 0, 100, 200 and 300.
        for (int iX = m_Left; iX <= m_Right; iX += m_BoxSize.width)
            glint.drawLine(penId, iX, m_Top, iX, m_Bottom);
        for (int iY = m_Top; iY <= m_Bottom; iY += m_BoxSize.height)
            glint.drawLine(penId, m_Left, iY, m_Right, iY);
    }

    /**
     * Draw the box lines
     */
    protected void drawBoxLines(GridRenderContext rc)
    {
        if (m_BoxColor == null)
            return;

        IGlint glint = ((GlintGridRenderContext)rc).getGlint();
        IGlint.PenId penId = glint.definePen(
                Pen.newInstance(Color.newInstance(m_BoxColor), 20));

        if (m_BoxTop || m_BoxBottom)
        {
            int iFrom = m_Top;
            int iTo = m_Bottom;
            // Horizontal rules run at every row edge; without a top rule they start one row lower,
            // and without a bottom rule they stop one row higher. When both flags are set, every
            // edge is drawn.
            if (!m_BoxTop)
                iFrom += m_BoxSize.height;
            else
            if (!m_BoxBottom)
                iTo -= m_BoxSize.height;

            for (int iY = iFrom; iY <= iTo; iY += m_BoxSize.height)
                glint.drawLine(penId, m_Left, iY, m_Right, iY);
        }

        if (m_BoxSides && m_BoxHeight > 0)
        {
            // m_BoxHeight is a percentage of the box height: 100 or more draws full side lines,
            // lower values draw short ticks.
            if (m_BoxHeight >= 100)
            {
                for (int iX = m_Left; iX <= m_Right; iX += m_BoxSize.width)
                    glint.drawLine(penId, iX, m_Top, iX, m_Bottom);
            }
            else
            {
                // Each tick rises from a row's bottom edge, starting at the first row's bottom;
                // for box height 400 and m_BoxHeight 25, iHeight is 100, so each tick runs from
                // y-100 to y.
                int iHeight = (m_BoxSize.height * m_BoxHeight) / 100;
                for (int iY = m_Top + m_BoxSize.height;
                        iY <= m_Bottom; iY += m_BoxSize.height)
                {
                    int iHiY = iY - iHeight;
                    for (int iX = m_Left; iX <= m_Right; iX += m_BoxSize.width)
                        glint.drawLine(penId, iX, iHiY, iX, iY);
                }
            }
        }
    }

    /**
     * Method called to write a single character centred on the given point.
     */
    protected void drawCenteredString(GridRenderContext rc, Point ptBox,
        String text, double rotation)
    {
        IGlint glint = ((GlintGridRenderContext)rc).getGlint();
        // Half the ascent is added along the baseline direction so the character appears
        // vertically centred on the point rather than sitting on it.
        int iTickOffset = (int)m_FontMeasurer.getAscent() / 2 ;
        if (rotation == 0)
        {
            glint.drawText(m_FontId, m_FontColorId,
                    ptBox.x + m_CharacterOffsetX,
                    ptBox.y + iTickOffset + m_CharacterOffsetY,
                    GraphicsCodes.GLINT_ALIGN_CENTER,
                    text);
        }
        else
        if (rotation == -NINETY_DEGREES)
        {
            // For a -90 degree rotation the text is drawn at 90, with the Y offsets moved onto the
            // x axis and the X offset onto the y axis. Any other non-zero rotation uses 270 with
            // the x shifts subtracted.
            glint.drawRotatedText(m_FontId, m_FontColorId,
                    ptBox.x + iTickOffset + m_CharacterOffsetY,
                    ptBox.y + m_CharacterOffsetX,
                    GraphicsCodes.GLINT_ALIGN_CENTER, 90,
                    text);
        }
        else
        {
            glint.drawRotatedText(m_FontId, m_FontColorId,
                    ptBox.x - iTickOffset - m_CharacterOffsetY,
                    ptBox.y + m_CharacterOffsetX,
                    GraphicsCodes.GLINT_ALIGN_CENTER, 270,
                    text);
        }
    }

    /**
     * Carries the IGlint through the generic render context so the drawing methods can cast back
     * and reach it.
     */
    private static class GlintGridRenderContext extends GridRenderContext
    {
        private IGlint m_Glint;

        public GlintGridRenderContext(IGlint glint)
        {
            m_Glint = glint;
        }

        public IGlint getGlint()
        {
            return m_Glint;
        }
    }
}
