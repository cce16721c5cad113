/*
 * STAND-IN: not a real printer. A print service that takes print jobs and writes the pages it
 * receives as PNG images (72 dots per inch) to the folder named by the system property
 * "standin.printer.dir" (default: standin-printer in java.io.tmpdir), in a subfolder per printer.
 */
package standin.printer;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashAttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PrinterName;
import javax.print.attribute.standard.Sides;
import javax.print.event.PrintServiceAttributeListener;

import java.io.File;
import java.util.Arrays;

/**
 * A stand-in printer of pageable and printable documents.
 */
public class StandInPrintService implements PrintService
{
    private static final DocFlavor[] FLAVORS = {
        DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE
    };

    private static final Class<?>[] CATEGORIES = {
        Copies.class, JobName.class, Media.class, OrientationRequested.class, Sides.class
    };

    private final String m_Name;
    private int m_JobCount;

    public StandInPrintService(String name)
    {
        m_Name = name;
    }

    public String getName()
    {
        return m_Name;
    }

    /**
     * The folder this printer writes its pages to.
     */
    public File getFolder()
    {
        String dir = System.getProperty("standin.printer.dir",
            new File(System.getProperty("java.io.tmpdir"), "standin-printer").getPath());
        return new File(dir, m_Name);
    }

    synchronized int nextJobNumber()
    {
        return ++m_JobCount;
    }

    public DocPrintJob createPrintJob()
    {
        return new StandInDocPrintJob(this);
    }

    /**
     * Attribute listeners are ignored, so no change in the printer's state is ever reported to
     * them.
     */
    public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener)
    {
    }

    public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener)
    {
    }

    public PrintServiceAttributeSet getAttributes()
    {
        PrintServiceAttributeSet set = new HashPrintServiceAttributeSet();
        // Only PrinterName is reported, so state attributes such as PrinterIsAcceptingJobs are
        // absent.
        set.add(new PrinterName(m_Name, null));
        return set;
    }

    @SuppressWarnings("unchecked")
    public <T extends PrintServiceAttribute> T getAttribute(Class<T> category)
    {
        return (T)getAttributes().get(category);
    }

    public DocFlavor[] getSupportedDocFlavors()
    {
        return FLAVORS.clone();
    }

    public boolean isDocFlavorSupported(DocFlavor flavor)
    {
        return Arrays.asList(FLAVORS).contains(flavor);
    }

    public Class<?>[] getSupportedAttributeCategories()
    {
        return CATEGORIES.clone();
    }

    public boolean isAttributeCategorySupported(Class<? extends Attribute> category)
    {
        for (Class<?> c : CATEGORIES)
        {
            if (c.isAssignableFrom(category))
                return true;
        }
        return false;
    }

    public Object getDefaultAttributeValue(Class<? extends Attribute> category)
    {
        if (category == Copies.class)
            return new Copies(1);
        if (category == Media.class)
            return MediaSizeName.ISO_A4;
        if (category == OrientationRequested.class)
            return OrientationRequested.PORTRAIT;
        if (category == Sides.class)
            return Sides.ONE_SIDED;
        return null;
    }

    /**
     * Any value of a supported category.
     */
    public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor, AttributeSet attributes)
    {
        // Only the category's default value is returned, and null for JobName, rather than the
        // range or array of choices a real service gives, such as CopiesSupported for Copies.
        return isAttributeCategorySupported(category) ? getDefaultAttributeValue(category) : null;
    }

    public boolean isAttributeValueSupported(Attribute attribute, DocFlavor flavor, AttributeSet attributes)
    {
        // Only the category is checked, so any value passes, for example Copies(500) or any Media.
        return (flavor == null || isDocFlavorSupported(flavor)) && isAttributeCategorySupported(attribute.getCategory());
    }

    public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes)
    {
        AttributeSet unsupported = new HashAttributeSet();
        if (attributes != null)
        {
            for (Attribute attribute : attributes.toArray())
            {
                if (!isAttributeValueSupported(attribute, flavor, attributes))
                    unsupported.add(attribute);
            }
        }
        return unsupported.isEmpty() ? null : unsupported;
    }

    public ServiceUIFactory getServiceUIFactory()
    {
        return null;
    }

    public String toString()
    {
        return "Stand-in print service " + m_Name;
    }
}
