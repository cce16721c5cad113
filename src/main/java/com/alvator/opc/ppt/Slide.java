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
     * @param fill the fill colour, or null for none.
     * @param lineWidth the outline width in twips; 0 or a null lineColor draws no outline.
     * @param lineStyle LINE_SOLID, LINE_DASHED or LINE_DOTTED.
     */
    public void addRectangle(Rectangle bounds, Color fill, int lineWidth, Color lineColor, int lineStyle) {
        int id = m_IDs.next();
        Element spPr = shapeProperties(bounds);
        spPr.addContent(fill(fill));
        Element ln = new Element("ln", NS_A);
        if (lineColor != null && lineWidth > 0) {
            ln.setAttribute("w", String.valueOf(lineWidth * EMU_PER_TWIP));
            ln.addContent(fill(lineColor));
            String dash = lineStyle == LINE_DASHED ? "dash" : lineStyle == LINE_DOTTED ? "sysDot" : "solid";
            ln.addContent(new Element("prstDash", NS_A).setAttribute("val", dash));
        } else {
            ln.addContent(new Element("noFill", NS_A));
        }
        spPr.addContent(ln);
        m_ShapeTree.addContent(new Element("sp", NS_P)
                .addContent(new Element("nvSpPr", NS_P)
                        .addContent(new Element("cNvPr", NS_P).setAttribute("id", String.valueOf(id)).setAttribute("name", "Rectangle " + id))
                        .addContent(new Element("cNvSpPr", NS_P))
                        .addContent(new Element("nvPr", NS_P)))
                .addContent(spPr));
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
        Element xfrm = new Element("xfrm", NS_A)
                .addContent(new Element("off", NS_A)
                        .setAttribute("x", String.valueOf(bounds.x * EMU_PER_TWIP))
                        .setAttribute("y", String.valueOf(bounds.y * EMU_PER_TWIP)))
                .addContent(new Element("ext", NS_A)
                        .setAttribute("cx", String.valueOf(bounds.width * EMU_PER_TWIP))
                        .setAttribute("cy", String.valueOf(bounds.height * EMU_PER_TWIP)));
        return new Element("spPr", NS_P)
                .addContent(xfrm)
                .addContent(new Element("prstGeom", NS_A).setAttribute("prst", "rect").addContent(new Element("avLst", NS_A)));
    }

    private static Element fill(Color color) {
        if (color == null) {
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
