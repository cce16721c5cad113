/*
 * Interns fonts, colors, images and pens as numbered ids, and keeps a separate list of string
 * slots. Each define call builds a string key for the resource. If that key is already in the map
 * for its kind, the existing id is returned; otherwise the id is the list's current size, it is
 * recorded under the key, and the resource is appended. So an id is always its resource's index in
 * the list, and the get methods just index back. Pen and color ids start with the NONE entries at
 * 0.
 */
package com.alvator.report2.engine;

import com.alvator.glint.Color;
import com.alvator.glint.Font;
import com.alvator.glint.GraphicsCodes;
import com.alvator.glint.IGlint;
import com.alvator.glint.IResourceManager;
import com.alvator.glint.Image;
import com.alvator.glint.Pen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResourceManager implements IResourceManager, GraphicsCodes
{
    protected ResourceManager()
    {
        // The NONE entries must be in place before any define call, or the first real pen or color
        // would take id 0.
        initConstants();
    }

    private void initConstants()
    {
        m_PenMap.put(getKey(Pen.NONE), new IGlint.PenId(0));
        m_PenList.add(Pen.NONE);

        m_ColorMap.put(getKey(Color.NONE), new IGlint.ColorId(0));
        m_ColorList.add(Color.NONE);
    }

    /**
     * @see com.alvator.glint.IResourceManager#defineFont(Font)
     */
    public IGlint.FontId defineFont(Font font)
    {
        // Fonts equal in name, size and style share one id: the first font gets 0, a second with
        // the same three values gets 0 again, and a third that differs only in size gets 1.
        String key = getKey(font);
        IGlint.FontId fontId = m_FontMap.get(key);
        if (fontId == null)
        {
            fontId = new IGlint.FontId(m_FontList.size());
            m_FontMap.put(key, fontId);
            m_FontList.add(font);
        }

        return fontId;
    }

    /**
     * @see com.alvator.glint.IResourceManager#defineColor(Color)
     */
    public IGlint.ColorId defineColor(Color color)
    {
        // Because Color.NONE already holds index 0, the first real color defined gets id 1, and
        // defineColor(Color.NONE) returns 0 through the "None" key.
        String key = getKey(color);
        IGlint.ColorId colorId = m_ColorMap.get(key);
        if (colorId == null)
        {
            colorId = new IGlint.ColorId(m_ColorList.size());
            m_ColorMap.put(key, colorId);
            m_ColorList.add(color);
        }

        return colorId;
    }

    /**
     * @see com.alvator.glint.IResourceManager#defineImage(Image)
     */
    public IGlint.ImageId defineImage(Image image)
    {
        String key = getKey(image);
        IGlint.ImageId imageId = m_ImageMap.get(key);
        if (imageId == null)
        {
            imageId = new IGlint.ImageId(m_ImageList.size());
            // An image whose id is null is never put in the map, so the lookup by a null key keeps
            // missing and every call appends the image again under a new index.
            if (key != null)
                m_ImageMap.put(key, imageId);
            m_ImageList.add(image);
        }

        return imageId;
    }

    /**
     * @see com.alvator.glint.IResourceManager#definePen(Pen)
     */
    public IGlint.PenId definePen(Pen pen)
    {
        String key = getKey(pen);
        IGlint.PenId penId = m_PenMap.get(key);
        if (penId == null)
        {
            penId = new IGlint.PenId(m_PenList.size());
            m_PenMap.put(key, penId);
            m_PenList.add(pen);
        }

        return penId;
    }

    /**
     * Strings are not deduplicated: each call reserves a new slot holding an empty string, so the
     * first call returns 0 and the next 1, and setString fills a slot later by its id.
     */
    public IGlint.StringId defineString()
    {
        IGlint.StringId stringId = new IGlint.StringId(m_StringList.size());
        m_StringList.add("");
        return stringId;
    }

    public void setString(IGlint.StringId stringId, String value)
    {
        m_StringList.set(stringId.id, value);
    }

    /**
     * @see com.alvator.glint.IResourceManager#getFont(FontId)
     */
    public Font getFont(IGlint.FontId fontId)
    {
        // Ids are list indexes, so an id out of range, such as one taken from another manager with
        // fewer entries, makes ArrayList.get throw IndexOutOfBoundsException.
        return m_FontList.get(fontId.id);
    }

    /**
     * @see com.alvator.glint.IResourceManager#getColor(ColorId)
     */
    public Color getColor(IGlint.ColorId colorId)
    {
        return m_ColorList.get(colorId.id);
    }

    /**
     * @see com.alvator.glint.IResourceManager#getImage(ImageId)
     */
    public Image getImage(IGlint.ImageId imageId)
    {
        return m_ImageList.get(imageId.id);
    }

    /**
     * @see com.alvator.glint.IResourceManager#getPen(PenId)
     */
    public Pen getPen(IGlint.PenId penId)
    {
        return m_PenList.get(penId.id);
    }

    /**
     * @see com.alvator.glint.IResourceManager#getString(StringId)
     */
    public String getString(IGlint.StringId stringId)
    {
        return m_StringList.get(stringId.id);
    }

    public int getFontCount()
    {
        return m_FontList.size();
    }

    /**
     * Counts include the reserved NONE entries, so the color and pen counts are at least 1, while
     * the font count is 0 until a font is defined.
     */
    public int getColorCount()
    {
        return m_ColorList.size();
    }

    public int getImageCount()
    {
        return m_ImageList.size();
    }

    public int getPenCount()
    {
        return m_PenList.size();
    }

    public int getStringCount()
    {
        return m_StringList.size();
    }

    private String getKey(Font font)
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append(font.getName());
        buffer.append('|');
        buffer.append(font.getSize());
        buffer.append('|');
        buffer.append(font.getStyle());
        return buffer.toString();
    }

    private String getKey(Color color)
    {
        if (color == Color.NONE)
            return "None";
        return Integer.toString(color.getRGB());
    }

    private String getKey(Image image)
    {
        return image.getId();
    }

    private String getKey(Pen pen)
    {
        StringBuffer buffer = new StringBuffer();
        // Pens are matched by color RGB, width and style joined with '|'. For example, RGB 255 and
        // width 1 give a key starting 255|1|. Unlike colors, NONE has no special case here.
        buffer.append(pen.getColor().getRGB());
        buffer.append('|');
        buffer.append(pen.getWidth());
        buffer.append('|');
        buffer.append(pen.getStyle());
        return buffer.toString();
    }

    /**
     * Each map's ids are indexes into the list of the same kind below, so a map and its list must
     * only change together.
     */
    private Map<String, IGlint.FontId> m_FontMap = new HashMap<String, IGlint.FontId>();
    private Map<String, IGlint.ColorId> m_ColorMap = new HashMap<String, IGlint.ColorId>();
    private Map<String, IGlint.ImageId> m_ImageMap = new HashMap<String, IGlint.ImageId>();
    private Map<String, IGlint.PenId> m_PenMap = new HashMap<String, IGlint.PenId>();
    private List<Font> m_FontList = new ArrayList<Font>();
    private List<Color> m_ColorList = new ArrayList<Color>();
    private List<Image> m_ImageList = new ArrayList<Image>();
    private List<Pen> m_PenList = new ArrayList<Pen>();
    private List<String> m_StringList = new ArrayList<String>();
}
