/*
 * Builds and caches text measurers that give widths and line metrics in twips for report fonts
 * bound for PCL output. Each measurer turns the report Font into an AWT font and, for Serif or
 * Times fonts, averages an AWT measurement with one from shared character width tables; other
 * fonts use AWT alone. getInstance hands out one measurer per equal Font, and all measurers share
 * one render context and one table set.
 */
package com.alvator.report2.engine;

import com.alvator.arch.StringUtil;
import com.alvator.graphics.font.Font;
import com.alvator.graphics.font.IFontMeasurer;
import com.alvator.graphics.font.IFontMeasurerFactory;
import com.alvator.report2.util.MetricConvertor;

import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PCLFontMeasurerFactory implements IFontMeasurerFactory {

    private static class PCLFontMeasurer implements IFontMeasurer {

        //
        // Capture everything we need to measure text according to the given font
        //
        private java.awt.Font m_Font;
        private LineMetrics   m_LineMetrics;

        /**
         * Bold and italic flags are ORed into the AWT style. The int division in the first font
         * drops part of a point, so a 10.5 point font would come out as 10; deriveFont with a
         * float size restores the exact 10.5.
         */
        public PCLFontMeasurer(Font font) {
            int  style = 0;
            
            if(font.isBold()) {
                style |= java.awt.Font.BOLD;
            }
            if(font.isItalic()) {
                style |= java.awt.Font.ITALIC;
            }
            m_Font = new java.awt.Font(font.getName(),style,font.getSize()/MetricConvertor.TWIPS_PER_POINT);
            m_Font = m_Font.deriveFont(font.getSize()/(float)MetricConvertor.TWIPS_PER_POINT);

            // Line metrics come from a fixed sample string once per measurer, so height, ascent,
            // descent and leading never depend on the text measured.
            m_LineMetrics = m_Font.getLineMetrics("Sample characters",m_FRC);
        }

        //
        // Return the anticipated width of the given string if rendered according to the received font
        //
        public float getWidth(String value) {
            if(StringUtil.isEmpty(value)) {
                return 0;
            }
            return getSpacedWidth(value);
        }

        /**
         * Table lookup is tried only when every char is 255 or below; a single higher char sends
         * the whole string to the AWT measurement.
         */
        public float getSpacedWidth(String value) {

            if(value == null || value.length() == 0) {
                return 0;
            }
            //
            // First try a spaced-pitch measurement
            //
            char[] c = value.toCharArray();
            for(int i=0;i<c.length;i++) {
                if(c[i] > 255) {
                    //
                    // we cannot spaced-pitch because there are values with more than 8 bits
                    //
                    return getBasicWidth(value);
                }
            }
            int[] widths = getWidths();
            if(widths == null) {
                return getBasicWidth(value);
            }
            float pclSpaced = 0;
            long  sum       = 0;

            for(int i=0;i<c.length;i++) {
                sum += widths[c[i]];
            }
            // The summed table widths are scaled by the point size and divided by TWIPS_PER_POINT.
            pclSpaced = sum * m_Font.getSize2D() / MetricConvertor.TWIPS_PER_POINT;
            //
            // Computes the average between a basic measurement (unspaced) and
            // the spaced measurement
            //
            return (pclSpaced + getBasicWidth(value)) / 2f;
        }

        private float getBasicWidth(String value) {
            // String bounds come back in points, so multiplying by TWIPS_PER_POINT gives twips.
            return (float)m_Font.getStringBounds(value,m_FRC).getWidth() * MetricConvertor.TWIPS_PER_POINT;
        }

        /**
         * Table 0 is used for plain, 1 for bold, 2 for italic and 3 for bold italic; a name other
         * than Serif or one starting with Times gives null and thus AWT-only widths.
         */
        private int[] getWidths() {
            String name = m_Font.getName();
            List<int[]> tables = m_Tables.getCharWidthTablesArrayList();
            if("Serif".equals(name) || name.startsWith("Times")) {
                if(m_Font.isBold() && m_Font.isItalic()) {
                    return tables.get(3);
                }
                if(m_Font.isBold()) {
                    return tables.get(1);
                }
                if(m_Font.isItalic()) {
                    return tables.get(2);
                }
                return tables.get(0);
            }
            return null;
        }

        /**
         * start and length must lie within line, or substring throws
         * StringIndexOutOfBoundsException.
         */
        public float getWidth(String line,int start,int length) {
            return getWidth(line.substring(start,start+length));
        }

        public float getWidth(char[] line,int start,int length) {
            return getWidth(new String(line,start,length));
        }

        public float getHeight() {
            return m_LineMetrics.getHeight() * MetricConvertor.TWIPS_PER_POINT;
        }

        public float getAscent() {
            return m_LineMetrics.getAscent() * MetricConvertor.TWIPS_PER_POINT;
        }

        public float getDescent() {
            return m_LineMetrics.getDescent() * MetricConvertor.TWIPS_PER_POINT;
        }

        public float getLeading() {
            return m_LineMetrics.getLeading() * MetricConvertor.TWIPS_PER_POINT;
        }

		public float getCharWidth(char c) {
			return getWidth(new char[] { c }, 0, 1);
		}
    }

    //
    // Cache each created PCLMeasurer for given font
    //
    private Map<Font,IFontMeasurer> m_Map = new HashMap<Font,IFontMeasurer>();

    //
    // Measurements are returned in twips (twentieths of a point).
    //
    // Render context used to obtain line metrics and string bounds
    //
    private static FontRenderContext m_FRC = new FontRenderContext(null, true, true);
    
    /**
     * Loaded once and shared by every measurer made by any factory.
     */
    private static PCLCharWidthTables m_Tables = new PCLCharWidthTables();

    /**
     * Creates a measurer only on the first request for a Font; later requests with an equal Font
     * return the cached one.
     */
    public IFontMeasurer getInstance(Font font) {

        IFontMeasurer measurer = m_Map.get(font);
        if(measurer == null) {
            measurer = new PCLFontMeasurer(font);
            m_Map.put(font,measurer);
        }
        return measurer;
    }
}
