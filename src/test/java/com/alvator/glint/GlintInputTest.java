package com.alvator.glint;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alvator.glint.imageio.GlintImageReaderSpi;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class GlintInputTest implements GraphicsCodes
{
    @Test
    void streamReplaysThroughImageIO() throws Exception
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(GLINT_MAGIC);
        out.writeShort(GLINT_VERSION);
        out.writeInt(800);                                  // 40 x 20 points
        out.writeInt(400);
        out.writeByte(GLINT_DEFINE_COLOR);
        out.writeShort(7);
        out.writeByte(0);
        out.writeInt(0xFFFF0000);
        out.writeByte(GLINT_DRAW_RECT);                     // no pen, red fill: 10 x 10 points
        out.writeShort(0);
        out.writeShort(7);
        out.writeInt(0); out.writeInt(0); out.writeInt(200); out.writeInt(200);
        out.writeByte(GLINT_OFFSET_ORIGIN);
        out.writeInt(400); out.writeInt(0);
        out.writeByte(GLINT_PUSH_CLIP);                     // clip 5 x 5 points at x = 20
        out.writeInt(0); out.writeInt(0); out.writeInt(100); out.writeInt(100);
        out.writeByte(GLINT_DRAW_RECT);
        out.writeShort(0);
        out.writeShort(7);
        out.writeInt(0); out.writeInt(0); out.writeInt(400); out.writeInt(400);
        out.writeByte(GLINT_POP_CLIP);
        out.writeByte(GLINT_END);

        GlintImageReaderSpi.register();
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes.toByteArray()));
        assertEquals(40, image.getWidth());
        assertEquals(20, image.getHeight());
        assertEquals(0xFFFF0000, image.getRGB(5, 5));
        assertEquals(0, image.getRGB(15, 15));
        assertEquals(0xFFFF0000, image.getRGB(22, 2));
        assertEquals(0, image.getRGB(27, 2));
        assertEquals(0, image.getRGB(22, 7));
    }
}
