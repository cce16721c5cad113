/*
 * Replays a Glint command stream onto an IGlint target. read builds one instance over the stream,
 * optionally checks and skips the header through readHeader, then readCommands takes one code byte
 * at a time until GLINT_END. Each define command stores the id the target hands back under the id
 * the stream used, and each draw command turns its stream ids into target ids through get, which
 * throws IOException for an id not defined earlier in the stream. Resources must therefore be
 * defined before any command that uses them.
 */
package com.alvator.glint;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Replays a Glint stream (see GraphicsCodes) onto an IGlint. The stream's resource ids are mapped
 * to the ids the target gives when each resource is defined on it.
 */
public class GlintInput implements GraphicsCodes
{
    private DataInputStream m_In;
    private IGlint m_Glint;
    private Map<Integer, IGlint.FontId> m_Fonts = new HashMap<Integer, IGlint.FontId>();
    private Map<Integer, IGlint.ColorId> m_Colors = new HashMap<Integer, IGlint.ColorId>();
    private Map<Integer, IGlint.PenId> m_Pens = new HashMap<Integer, IGlint.PenId>();
    private Map<Integer, IGlint.ImageId> m_Images = new HashMap<Integer, IGlint.ImageId>();
    /**
     * Keeps each stream colour id's Color itself, because a pen definition names its colour by id
     * while Pen.newInstance needs the Color, and m_Colors holds only the target's ids.
     */
    private Map<Integer, Color> m_ColorValues = new HashMap<Integer, Color>();

    private GlintInput(InputStream in, IGlint glint)
    {
        m_In = new DataInputStream(in);
        m_Glint = glint;
        // Streams never define colour id 0 or pen id 0, so both are seeded as NONE, relying on
        // every IGlint giving id 0 to NONE.
        m_Colors.put(0, new IGlint.ColorId(0));
        m_Pens.put(0, new IGlint.PenId(0));
        m_ColorValues.put(0, Color.NONE);
    }

    /**
     * Reads the stream to its end code and draws it on the glint. With header, the stream starts
     * with the header, which is checked and skipped.
     */
    public static void read(InputStream in, boolean header, IGlint glint) throws IOException
    {
        GlintInput input = new GlintInput(in, glint);
        // Without the header flag the stream must begin directly with a command code.
        if (header)
            readHeader(input.m_In);
        input.readCommands();
    }

    /**
     * Reads the header and returns the drawing's size in twips.
     */
    public static Dimension readHeader(DataInputStream in) throws IOException
    {
        // DataInputStream reads big-endian, so the four magic bytes must come in stream order.
        if (in.readInt() != GLINT_MAGIC)
            throw new IOException("Not a Glint stream");
        short version = in.readShort();
        if (version != GLINT_VERSION)
            throw new IOException("Unsupported Glint version " + version);
        int width = in.readInt();
        int height = in.readInt();
        return new Dimension(width, height);
    }

    private void readCommands() throws IOException
    {
        DataInputStream in = m_In;
        while (true)
        {
            // If the stream ends before GLINT_END, readByte throws EOFException, which ends the
            // replay as an IOException.
            byte code = in.readByte();
            switch (code)
            {
            case GLINT_END:
                return;
            case GLINT_DEFINE_COLOR:
            {
                // Ids are read as signed shorts both where they are defined and where they are
                // used, so every id maps consistently.
                int id = in.readShort();
                // The ARGB int is read even when the none flag is set, so the next code byte is
                // found where expected.
                boolean none = in.readByte() != 0;
                int argb = in.readInt();
                Color color = none ? Color.NONE : Color.newInstance(argb);
                // Redefining an id replaces its entry; later commands get the newer resource.
                m_ColorValues.put(id, color);
                m_Colors.put(id, m_Glint.defineColor(color));
                break;
            }
            case GLINT_DEFINE_PEN:
            {
                int id = in.readShort();
                // The pen's colour id must already be defined; id 0 gives Color.NONE.
                Color color = color(in.readShort());
                int width = in.readInt();
                int style = in.readByte();
                m_Pens.put(id, m_Glint.definePen(Pen.newInstance(color, width, style)));
                break;
            }
            case GLINT_DEFINE_FONT:
            {
                int id = in.readShort();
                String name = in.readUTF();
                int style = in.readByte();
                int size = in.readInt();
                m_Fonts.put(id, m_Glint.defineFont(Font.newInstance(name, style, size)));
                break;
            }
            case GLINT_DEFINE_IMAGE:
            {
                int id = in.readShort();
                String imageId = in.readUTF();
                // readFully reads the whole declared count or throws EOFException.
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                // ImageIO.read returns null when no registered reader recognises the bytes; that
                // is turned into an IOException naming the image id.
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                if (image == null)
                    throw new IOException("Unreadable image " + imageId);
                m_Images.put(id, m_Glint.defineImage(Image.getInstance(image, imageId)));
                break;
            }
            case GLINT_DRAW_LINE:
                // Java evaluates arguments left to right, so the inline reads consume the operands
                // in stream order: pen id, x1, y1, x2, y2.
                m_Glint.drawLine(pen(in.readShort()), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                break;
            case GLINT_DRAW_RECT:
                m_Glint.drawRect(pen(in.readShort()), colorId(in.readShort()),
                        in.readInt(), in.readInt(), in.readInt(), in.readInt());
                break;
            case GLINT_DRAW_TEXT:
            {
                IGlint.FontId font = font(in.readShort());
                IGlint.ColorId color = colorId(in.readShort());
                int x = in.readInt();
                int y = in.readInt();
                int alignment = in.readByte();
                // The text is read last, after the alignment byte, matching its place in the
                // stream.
                m_Glint.drawText(font, color, x, y, alignment, in.readUTF());
                break;
            }
            case GLINT_DRAW_ROTATED_TEXT:
            {
                IGlint.FontId font = font(in.readShort());
                IGlint.ColorId color = colorId(in.readShort());
                int x = in.readInt();
                int y = in.readInt();
                int alignment = in.readByte();
                int angle = in.readShort();
                m_Glint.drawRotatedText(font, color, x, y, alignment, angle, in.readUTF());
                break;
            }
            case GLINT_DRAW_SUB_IMAGE:
                m_Glint.drawSubImage(image(in.readShort()), in.readInt(), in.readInt(),
                        in.readInt(), in.readInt(), in.readInt(), in.readInt());
                break;
            case GLINT_DRAW_SCALED_IMAGE:
                m_Glint.drawScaledImage(image(in.readShort()), in.readInt(), in.readInt(),
                        in.readInt(), in.readInt());
                break;
            case GLINT_DRAW_SCALED_SUB_IMAGE:
                m_Glint.drawScaledSubImage(image(in.readShort()), in.readInt(), in.readInt(),
                        in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                break;
            case GLINT_PUSH_CLIP:
                m_Glint.pushClip(in.readInt(), in.readInt(), in.readInt(), in.readInt());
                break;
            case GLINT_POP_CLIP:
                m_Glint.popClip();
                break;
            case GLINT_OFFSET_ORIGIN:
                m_Glint.offsetOrigin(in.readInt(), in.readInt());
                break;
            default:
                // Operand lengths are known only per code, so after an unknown code the stream
                // cannot be resynchronised.
                throw new IOException("Unknown Glint code " + code);
            }
        }
    }

    /**
     * Shared lookup for every resource kind: a missing entry means the stream used the id before
     * defining it, and kind names that resource in the message.
     */
    private static <T> T get(Map<Integer, T> map, int id, String kind) throws IOException
    {
        T value = map.get(id);
        if (value == null)
            throw new IOException("Undefined " + kind + " id " + id);
        return value;
    }

    private IGlint.FontId font(int id) throws IOException
    {
        return get(m_Fonts, id, "font");
    }

    private IGlint.ColorId colorId(int id) throws IOException
    {
        return get(m_Colors, id, "color");
    }

    private Color color(int id) throws IOException
    {
        return get(m_ColorValues, id, "color");
    }

    private IGlint.PenId pen(int id) throws IOException
    {
        return get(m_Pens, id, "pen");
    }

    private IGlint.ImageId image(int id) throws IOException
    {
        return get(m_Images, id, "image");
    }
}
