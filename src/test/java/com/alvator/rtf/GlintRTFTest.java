/*
 * Draws through GlintRTF's IGlint calls, then writes the RTF and checks its text. Pen, colour,
 * font and image ids are defined first and then used in the drawing calls. Clips are pushed and
 * popped in pairs, and each outermost pair is a page.
 */
package com.alvator.rtf;

import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.IGlint;
import com.alvator.glint.Image;
import com.alvator.glint.Pen;
import org.junit.jupiter.api.Test;

import java.awt.image.BufferedImage;
import java.io.StringWriter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class GlintRTFTest implements GraphicsCodes
{
    /**
     * Outermost clips make pages, nested ones do not; the origin moves shapes; NONE draws
     * nothing; a line drawn right to left is flipped; right-aligned text ends at x; sub-images are
     * cut out and stretched to the box.
     */
    @Test
    public void drawsPagesOfShapes() throws Exception
    {
        GlintRTF glint = new GlintRTF(false);
        // Green 0xFF00FF00 comes out as lineColor 65280 (0x00FF00), and width 40 as lineWidth
        // 25400, a factor of 635.
        IGlint.PenId pen = glint.definePen(Pen.newInstance(Color.newInstance(0xFF00FF00), 40, GLINT_PEN_DASH));
        IGlint.ColorId red = glint.defineColor(Color.newInstance(0xFFFF0000));
        IGlint.FontId font = glint.defineFont(Font.newInstance("Serif", GLINT_FONT_BOLD | GLINT_FONT_UNDERLINE, 240));
        IGlint.ImageId image = glint.defineImage(Image.getInstance(new BufferedImage(10, 8, BufferedImage.TYPE_INT_RGB), "i"));

        glint.pushClip(0, 0, 100, 100);
        glint.pushClip(0, 0, 50, 50);
        glint.offsetOrigin(1000, 2000);
        // The line from (300,0) to (100,50), shifted by the origin (1000,2000), spans 1100..1300
        // by 2000..2050; it runs right to left, so it gets fFlipH but no fFlipV.
        glint.drawLine(pen, 300, 0, 100, 50);
        // Id 0 is never defined above; only three shapes are counted below (line, text, image), so
        // this rectangle and the text after it add nothing.
        glint.drawRect(new IGlint.PenId(0), new IGlint.ColorId(0), 0, 0, 10, 10);
        glint.drawText(font, new IGlint.ColorId(0), 0, 0, GLINT_ALIGN_LEFT, "invisible");
        glint.popClip();
        glint.popClip();
        // Undoes the shift so the second page uses raw coordinates.
        glint.offsetOrigin(-1000, -2000);
        glint.pushClip(0, 0, 100, 100);
        // Right-aligned text ends at x=5000 (shpright5000); its braces are escaped, size 240
        // appears as \fs24, and red is \cf1 because the colour table starts with an empty entry.
        glint.drawText(font, red, 5000, 3000, GLINT_ALIGN_RIGHT, "A{b}");
        // The 4x3 pixel cut at (2,2) becomes picw4/pich3 in an 80x60 box from (100,200) to
        // (180,260), 20 per pixel.
        glint.drawSubImage(image, 100, 200, 2, 2, 4, 3);
        glint.popClip();

        StringWriter w = new StringWriter();
        glint.writeTo(w);
        String rtf = w.toString();

        // Two outermost clips make two pages, joined by one \page.
        assertEquals(1, rtf.split("\\\\page\n", -1).length - 1);
        assertTrue(rtf.contains("\\shpleft1100\\shptop2000\\shpright1300\\shpbottom2050"), rtf);
        assertTrue(rtf.contains("{\\sp{\\sn fFlipH}{\\sv 1}}{\\sp{\\sn lineColor}{\\sv 65280}}"
                + "{\\sp{\\sn lineWidth}{\\sv 25400}}{\\sp{\\sn lineDashing}{\\sv 1}}"), rtf);
        assertFalse(rtf.contains("fFlipV"));
        assertFalse(rtf.contains("invisible"));
        assertEquals(3, rtf.split("\\\\shp\\{", -1).length - 1);
        assertTrue(rtf.contains("{\\fonttbl{\\f0\\fnil Serif;}}"), rtf);
        assertTrue(rtf.contains("{\\colortbl;\\red255\\green0\\blue0;}"), rtf);
        assertTrue(rtf.contains("\\qr\\f0\\fs24\\cf1\\b\\ul A\\{b\\}\\par}"), rtf);
        assertTrue(rtf.contains("\\shpright5000\\shpbottom"), rtf);
        assertTrue(rtf.contains("\\shpleft100\\shptop200\\shpright180\\shpbottom260"), rtf);
        assertTrue(rtf.contains("{\\pict\\pngblip\\picw4\\pich3\\picwgoal80\\pichgoal60\n89504e47"), rtf);
    }
}
