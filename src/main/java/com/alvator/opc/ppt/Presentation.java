package com.alvator.opc.ppt;

import com.alvator.opc.Part;
import com.alvator.opc.Relationship;
import com.alvator.opc.XMLPart;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

import java.awt.Dimension;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * The main part of a PresentationML package (ppt/presentation.xml). It brings the parts every
 * presentation needs: one slide master with one blank layout, a theme, presentation properties and
 * the document properties (docProps/app.xml, core.xml, thumbnail.wmf) that the package
 * relationships name. Slides are listed in the order they are added. The caller adds this part and
 * getSubParts() to the package.
 */
public class Presentation extends XMLPart {
    public static final Namespace NS_P = Namespace.getNamespace("p", "http://schemas.openxmlformats.org/presentationml/2006/main");
    public static final Namespace NS_A = Namespace.getNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
    public static final Namespace NS_R = Namespace.getNamespace("r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

    static final String CT_PML = "application/vnd.openxmlformats-officedocument.presentationml.";
    static final String REL = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/";

    /**
     * @param name the part name, such as /ppt/presentation.xml.
     * @param size the slide size in EMU.
     */
    public Presentation(String name, Dimension size) throws IOException {
        super(name, CT_PML + "presentation.main+xml", new Document(new Element("presentation", NS_P)));
        String folder = name.substring(0, name.lastIndexOf('/') + 1);

        XMLPart master = new XMLPart(folder + "slideMasters/slideMaster1.xml", CT_PML + "slideMaster+xml", load("slideMaster.xml"));
        m_Layout = new XMLPart(folder + "slideLayouts/slideLayout1.xml", CT_PML + "slideLayout+xml", load("slideLayout.xml"));
        XMLPart theme = new XMLPart(folder + "theme/theme1.xml", "application/vnd.openxmlformats-officedocument.theme+xml", load("theme.xml"));
        XMLPart presProps = new XMLPart(folder + "presProps.xml", CT_PML + "presProps+xml",
                new Document(new Element("presentationPr", NS_P)));

        Element layoutId = master.getDocument().getRootElement().getChild("sldLayoutIdLst", NS_P).getChild("sldLayoutId", NS_P);
        layoutId.setAttribute("id", relate(master, m_Layout, "slideLayout"), NS_R);
        relate(master, theme, "theme");
        relate(m_Layout, master, "slideMaster");

        Element root = getDocument().getRootElement();
        root.addNamespaceDeclaration(NS_R);
        root.addNamespaceDeclaration(NS_A);
        Element masterId = new Element("sldMasterId", NS_P);
        masterId.setAttribute("id", "2147483648");
        masterId.setAttribute("id", relate(this, master, "slideMaster"), NS_R);
        root.addContent(new Element("sldMasterIdLst", NS_P).addContent(masterId));
        m_SlideIds = new Element("sldIdLst", NS_P);
        root.addContent(m_SlideIds);
        root.addContent(new Element("sldSz", NS_P).setAttribute("cx", String.valueOf(size.width)).setAttribute("cy", String.valueOf(size.height)));
        root.addContent(new Element("notesSz", NS_P).setAttribute("cx", "6858000").setAttribute("cy", "9144000"));
        relate(this, theme, "theme");
        relate(this, presProps, "presProps");

        m_SubParts.add(master);
        m_SubParts.add(m_Layout);
        m_SubParts.add(theme);
        m_SubParts.add(presProps);
        addDocumentProperties();
    }

    public IDGenerator getIDGenerator() {
        return m_IDGenerator;
    }

    /**
     * Appends a slide, with the images placed on it, to the presentation.
     */
    public void addSlide(Slide slide) {
        relate(slide, m_Layout, "slideLayout");
        Element slideId = new Element("sldId", NS_P);
        // Slide ids start at 256.
        slideId.setAttribute("id", String.valueOf(256 + m_SlideIds.getContentSize()));
        slideId.setAttribute("id", relate(this, slide, "slide"), NS_R);
        m_SlideIds.addContent(slideId);
        m_SlideCount.setText(String.valueOf(m_SlideIds.getContentSize()));
        m_SubParts.add(slide);
        m_SubParts.addAll(slide.getImages());
    }

    /**
     * Every part of the presentation except this one: master, layout, theme, properties, then
     * each slide followed by its images.
     */
    public List<Part> getSubParts() {
        return m_SubParts;
    }

    private void addDocumentProperties() {
        Namespace ep = Namespace.getNamespace("http://schemas.openxmlformats.org/officeDocument/2006/extended-properties");
        m_SlideCount = new Element("Slides", ep).setText("0");
        m_SubParts.add(new XMLPart("/docProps/app.xml", "application/vnd.openxmlformats-officedocument.extended-properties+xml",
                new Document(new Element("Properties", ep).addContent(m_SlideCount))));

        Namespace cp = Namespace.getNamespace("cp", "http://schemas.openxmlformats.org/package/2006/metadata/core-properties");
        Namespace dcterms = Namespace.getNamespace("dcterms", "http://purl.org/dc/terms/");
        Namespace xsi = Namespace.getNamespace("xsi", "http://www.w3.org/2001/XMLSchema-instance");
        SimpleDateFormat w3cdtf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        w3cdtf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Element created = new Element("created", dcterms).setText(w3cdtf.format(new Date()));
        created.setAttribute("type", "dcterms:W3CDTF", xsi);
        Element core = new Element("coreProperties", cp).addContent(created);
        core.addNamespaceDeclaration(dcterms);
        m_SubParts.add(new XMLPart("/docProps/core.xml", "application/vnd.openxmlformats-package.core-properties+xml", new Document(core)));

        m_SubParts.add(new Part("/docProps/thumbnail.wmf", "image/x-wmf", BLANK_WMF));
    }

    /**
     * Adds a relationship of the given type (the last segment of its URI) from source to target.
     *
     * @return its id.
     */
    static String relate(Part source, Part target, String type) {
        return source.addRelationship(new Relationship(REL + type, Part.relativeTarget(source.getName(), target.getName())));
    }

    private static Document load(String resource) throws IOException {
        InputStream is = Presentation.class.getResourceAsStream(resource);
        try {
            return new SAXBuilder().build(is);
        } catch (JDOMException e) {
            throw new IOException("Can't read " + resource + ": " + e);
        } finally {
            is.close();
        }
    }

    /**
     * An empty Windows metafile: a 9-word header and the end record, as the blank thumbnail.
     */
    private static final byte[] BLANK_WMF = {
        1, 0, 9, 0, 0, 3, 12, 0, 0, 0, 0, 0, 3, 0, 0, 0, 0, 0,
        3, 0, 0, 0, 0, 0
    };

    private final IDGenerator m_IDGenerator = new IDGenerator();
    private final List<Part> m_SubParts = new ArrayList<Part>();
    private final XMLPart m_Layout;
    private final Element m_SlideIds;
    private Element m_SlideCount;
}
