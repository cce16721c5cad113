package com.alvator.glint;

/**
 * The codes of a Glint stream. A stream is big-endian: an optional header (GLINT_MAGIC, the
 * version, then the width and height in twips), then commands, each a code byte and its operands,
 * up to GLINT_END. Ids are shorts; coordinates and sizes are ints in twips; strings are
 * modified UTF-8 (DataOutput.writeUTF).
 *
 * Colour id 0 and pen id 0 are always Color.NONE and Pen.NONE and are never defined in a stream.
 */
public interface GraphicsCodes
{
    /** "GLNT" */
    public static final int GLINT_MAGIC = 0x474C4E54;
    public static final short GLINT_VERSION = 1;

    /** id, none flag byte, ARGB int */
    public static final byte GLINT_DEFINE_COLOR = 1;
    /** id, colour id, width int, style byte */
    public static final byte GLINT_DEFINE_PEN = 2;
    /** id, name UTF, style byte, size int (twips) */
    public static final byte GLINT_DEFINE_FONT = 3;
    /** id, image id UTF, byte count int, PNG bytes */
    public static final byte GLINT_DEFINE_IMAGE = 4;
    /** pen id, x1, y1, x2, y2 */
    public static final byte GLINT_DRAW_LINE = 10;
    /** pen id, fill colour id, x, y, width, height */
    public static final byte GLINT_DRAW_RECT = 11;
    /** font id, colour id, x, y, alignment byte, text UTF */
    public static final byte GLINT_DRAW_TEXT = 12;
    /** font id, colour id, x, y, alignment byte, angle short (degrees anticlockwise), text UTF */
    public static final byte GLINT_DRAW_ROTATED_TEXT = 13;
    /** image id, x, y, source x, y, width, height (pixels) */
    public static final byte GLINT_DRAW_SUB_IMAGE = 14;
    /** image id, x, y, width, height */
    public static final byte GLINT_DRAW_SCALED_IMAGE = 15;
    /** image id, x, y, width, height, source x, y, width, height (pixels) */
    public static final byte GLINT_DRAW_SCALED_SUB_IMAGE = 16;
    /** x, y, width, height */
    public static final byte GLINT_PUSH_CLIP = 20;
    public static final byte GLINT_POP_CLIP = 21;
    /** dx, dy */
    public static final byte GLINT_OFFSET_ORIGIN = 22;
    public static final byte GLINT_END = 0;

    /** Text alignments: the point is the start, end or middle of the baseline. */
    public static final int GLINT_ALIGN_LEFT = 1;
    public static final int GLINT_ALIGN_RIGHT = 2;
    public static final int GLINT_ALIGN_CENTER = 3;

    /** Pen styles */
    public static final int GLINT_PEN_SOLID = 0;
    public static final int GLINT_PEN_DASH = 1;
    public static final int GLINT_PEN_DOT = 2;

    /** Font style bits: bold and italic as java.awt.Font has them */
    public static final int GLINT_FONT_BOLD = 1;
    public static final int GLINT_FONT_ITALIC = 2;
    public static final int GLINT_FONT_UNDERLINE = 4;
    public static final int GLINT_FONT_STRIKETHROUGH = 8;
}
