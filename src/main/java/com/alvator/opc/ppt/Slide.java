package com.alvator.opc.ppt;

import com.alvator.opc.Part;
import com.alvator.opc.XMLPart;
import org.jdom.Document;
import org.jdom.Element;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.alvator.opc.ppt.Presentation.NS_A;
import static com.alvator.opc.ppt.Presentation.NS_P;
import static com.alvator.opc.ppt.Presentation.NS_R;

/**
 * One slide part. Shapes are appended to its shape tree in the order they are added, so later
 * shapes are drawn over earlier ones. Positions and sizes are given in twips and written in EMU
 * (635 EMU to the twip).
 */
public class Slide extends XMLPart {
    public static final int LINE_SOLID = 0;
    public static final int LINE_DASHED = 1;
    public static final int LINE_DOTTED = 2;

    public Slide(IDGenerator ids, String name) {
        super(name, Presentation.CT_PML + "slide+xml", new Document(new Element("sld", NS_P)));
        m_IDs = ids;
        Element root = getDocument().getRootElement();
        root.addNamespaceDeclaration(NS_A);
        root.addNamespaceDeclaration(NS_R);
        m_ShapeTree = new Element("spTree", NS_P);
        m_ShapeTree.addContent(new Element("nvGrpSpPr", NS_P)
                .addContent(new Element("cNvPr", NS_P).setAttribute("id", "1").setAttribute("name", ""))
                .addContent(new Element("cNvGrpSpPr", NS_P))
                .addContent(new Element("nvPr", NS_P)));
        m_ShapeTree.addContent(new Element("grpSpPr", NS_P));
        root.addContent(new Element("cSld", NS_P).addContent(m_ShapeTree));
        root.addContent(new Element("clrMapOvr", NS_P).addContent(new Element("masterClrMapping", NS_A)));
    }

    /**
     * Adds a rectangle.
     *
     * @param fill the fill colour, or null or a transparent colour for none.
     * @param lineWidth the outline width in twips; 0 or a null lineColor draws no outline.
     * @param lineStyle LINE_SOLID, LINE_DASHED or LINE_DOTTED.
     */
    public void addRectangle(Rectangle bounds, Color fill, int lineWidth, Color lineColor, int lineStyle) {
        int id = m_IDs.next();
        Element spPr = shapeProperties(bounds);
        spPr.addContent(fill(fill));
        spPr.addContent(outline(lineWidth, lineColor, lineStyle));
        m_ShapeTree.addContent(new Element("sp", NS_P)
                .addContent(new Element("nvSpPr", NS_P)
                        .addContent(new Element("cNvPr", NS_P).setAttribute("id", String.valueOf(id)).setAttribute("name", "Rectangle " + id))
                        .addContent(new Element("cNvSpPr", NS_P))
                        .addContent(new Element("nvPr", NS_P)))
                .addContent(spPr));
    }

    /**
     * Adds a straight line from (x1, y1) to (x2, y2).
     *
     * @param lineWidth the width in twips; 0 or a null lineColor draws nothing visible.
     * @param lineStyle LINE_SOLID, LINE_DASHED or LINE_DOTTED.
     */
    public void addLine(int x1, int y1, int x2, int y2, int lineWidth, Color lineColor, int lineStyle) {
        int id = m_IDs.next();
        // The shape spans the box of the two ends; the flips say which corners the line joins.
        Element spPr = shapeProperties(new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1)), "line");
        Element xfrm = spPr.getChild("xfrm", NS_A);
        if (x2 < x1) {
            xfrm.setAttribute("flipH", "1");
        }
        if (y2 < y1) {
            xfrm.setAttribute("flipV", "1");
        }
        spPr.addContent(outline(lineWidth, lineColor, lineStyle));
        m_ShapeTree.addContent(new Element("cxnSp", NS_P)
                .addContent(new Element("nvCxnSpPr", NS_P)
                        .addContent(new Element("cNvPr", NS_P).setAttribute("id", String.valueOf(id)).setAttribute("name", "Line " + id))
                        .addContent(new Element("cNvCxnSpPr", NS_P))
                        .addContent(new Element("nvPr", NS_P)))
                .addContent(spPr));
    }

    /**
     * Adds a text box holding one run of text, with no insets, so the text starts at the top-left
     * of the bounds.
     *
     * @param fontSize the size in twips (20 to the point).
     * @param align "Center", "Right" or "Justify"; anything else aligns left.
     * @param color the text colour, or null for the theme's.
     */
    public void addText(Rectangle bounds, String text, String fontName, int fontSize, boolean bold, boolean italic,
                        boolean underline, boolean strikethrough, Color color, String align) {
        int id = m_IDs.next();
        Element spPr = shapeProperties(bounds);
        spPr.addContent(new Element("noFill", NS_A));

        Element rPr = new Element("rPr", NS_A).setAttribute("lang", "en-US").setAttribute("sz", String.valueOf(fontSize * 5));
        rPr.setAttribute("b", bold ? "1" : "0").setAttribute("i", italic ? "1" : "0");
        if (underline) {
            rPr.setAttribute("u", "sng");
        }
        if (strikethrough) {
            rPr.setAttribute("strike", "sngStrike");
        }
        if (color != null) {
            rPr.addContent(fill(color));
        }
        if (fontName != null) {
            rPr.addContent(new Element("latin", NS_A).setAttribute("typeface", fontName));
        }
        String algn = "Center".equals(align) ? "ctr" : "Right".equals(align) ? "r" : "Justify".equals(align) ? "just" : "l";

        Element bodyPr = new Element("bodyPr", NS_A).setAttribute("wrap", "square")
                .setAttribute("lIns", "0").setAttribute("tIns", "0").setAttribute("rIns", "0").setAttribute("bIns", "0");
        m_ShapeTree.addContent(new Element("sp", NS_P)
                .addContent(new Element("nvSpPr", NS_P)
                        .addContent(new Element("cNvPr", NS_P).setAttribute("id", String.valueOf(id)).setAttribute("name", "Text " + id))
                        .addContent(new Element("cNvSpPr", NS_P).setAttribute("txBox", "1"))
                        .addContent(new Element("nvPr", NS_P)))
                .addContent(spPr)
                .addContent(new Element("txBody", NS_P)
                        .addContent(bodyPr)
                        .addContent(new Element("lstStyle", NS_A))
                        .addContent(new Element("p", NS_A)
                                .addContent(new Element("pPr", NS_A).setAttribute("algn", algn))
                                .addContent(new Element("r", NS_A)
                                        .addContent(rPr)
                                        .addContent(new Element("t", NS_A).setText(text))))));
    }

    /**
     * Adds a picture stretched over the bounds. The image is stored as a PNG media part beside
     * the slides folder (/ppt/media/imageN.png for /ppt/slides/slide1.xml).
     */
    public void addImage(Rectangle bounds, BufferedImage image) throws IOException {
        int id = m_IDs.next();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        String folder = getName().substring(0, getName().lastIndexOf('/'));
        Part media = new Part(folder.substring(0, folder.lastIndexOf('/') + 1) + "media/image" + id + ".png", "image/png", png.toByteArray());
        m_Images.add(media);
        String rid = Presentation.relate(this, media, "image");

        m_ShapeTree.addContent(new Element("pic", NS_P)
                .addContent(new Element("nvPicPr", NS_P)
                        .addContent(new Element("cNvPr", NS_P).setAttribute("id", String.valueOf(id)).setAttribute("name", "Picture " + id))
                        .addContent(new Element("cNvPicPr", NS_P))
                        .addContent(new Element("nvPr", NS_P)))
                .addContent(new Element("blipFill", NS_P)
                        .addContent(new Element("blip", NS_A).setAttribute("embed", rid, NS_R))
                        .addContent(new Element("stretch", NS_A).addContent(new Element("fillRect", NS_A))))
                .addContent(shapeProperties(bounds)));
    }

    List<Part> getImages() {
        return m_Images;
    }

    private static Element shapeProperties(Rectangle bounds) {
        return shapeProperties(bounds, "rect");
    }

    /**
     * @param preset the preset geometry, such as rect or line.
     */
    private static Element shapeProperties(Rectangle bounds, String preset) {
        Element xfrm = new Element("xfrm", NS_A)
                .addContent(new Element("off", NS_A)
                        .setAttribute("x", String.valueOf(bounds.x * EMU_PER_TWIP))
                        .setAttribute("y", String.valueOf(bounds.y * EMU_PER_TWIP)))
                .addContent(new Element("ext", NS_A)
                        .setAttribute("cx", String.valueOf(bounds.width * EMU_PER_TWIP))
                        .setAttribute("cy", String.valueOf(bounds.height * EMU_PER_TWIP)));
        return new Element("spPr", NS_P)
                .addContent(xfrm)
                .addContent(new Element("prstGeom", NS_A).setAttribute("prst", preset).addContent(new Element("avLst", NS_A)));
    }

    private static Element outline(int lineWidth, Color lineColor, int lineStyle) {
        Element ln = new Element("ln", NS_A);
        if (lineColor != null && lineWidth > 0) {
            ln.setAttribute("w", String.valueOf(lineWidth * EMU_PER_TWIP));
            ln.addContent(fill(lineColor));
            String dash = lineStyle == LINE_DASHED ? "dash" : lineStyle == LINE_DOTTED ? "sysDot" : "solid";
            ln.addContent(new Element("prstDash", NS_A).setAttribute("val", dash));
        } else {
            ln.addContent(new Element("noFill", NS_A));
        }
        return ln;
    }

    /**
     * A null or fully transparent colour fills nothing.
     */
    private static Element fill(Color color) {
        if (color == null || color.getAlpha() == 0) {
            return new Element("noFill", NS_A);
        }
        String rgb = String.format("%02X%02X%02X", color.getRed(), color.getGreen(), color.getBlue());
        return new Element("solidFill", NS_A).addContent(new Element("srgbClr", NS_A).setAttribute("val", rgb));
    }

    private static final long EMU_PER_TWIP = 635;

    private final IDGenerator m_IDs;
    private final Element m_ShapeTree;
    private final List<Part> m_Images = new ArrayList<Part>();
}
