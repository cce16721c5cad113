/*
 * STAND-IN: not a real printer. The print job of a stand-in print service: it draws each page of
 * the document it receives into an image and writes it as job<n>-page<m>.png to the printer's
 * folder.
 */
package standin.printer;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobEvent;
import javax.print.event.PrintJobListener;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Prints a pageable or printable document as PNG pages.
 */
public class StandInDocPrintJob implements DocPrintJob
{
    private final StandInPrintService m_Service;
    private final List<PrintJobListener> m_Listeners = new ArrayList<PrintJobListener>();

    StandInDocPrintJob(StandInPrintService service)
    {
        m_Service = service;
    }

    public PrintService getPrintService()
    {
        return m_Service;
    }

    public PrintJobAttributeSet getAttributes()
    {
        // Each call gives a new empty set, so the job reports none of its attributes, such as a
        // JobName.
        return new HashPrintJobAttributeSet();
    }

    public void addPrintJobListener(PrintJobListener listener)
    {
        m_Listeners.add(listener);
    }

    public void removePrintJobListener(PrintJobListener listener)
    {
        m_Listeners.remove(listener);
    }

    /**
     * Attribute listeners are dropped here and are never notified.
     */
    public void addPrintJobAttributeListener(PrintJobAttributeListener listener, PrintJobAttributeSet attributes)
    {
    }

    public void removePrintJobAttributeListener(PrintJobAttributeListener listener)
    {
    }

    /**
     * Draws the pages one by one until the document has no more, then tells the listeners the job
     * is complete.
     */
    public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException
    {
        DocFlavor flavor = doc.getDocFlavor();
        if (!m_Service.isDocFlavorSupported(flavor))
            throw new PrintException("Unsupported document flavor: " + flavor);

        // The attributes argument is never read, so Copies, Media, OrientationRequested or Sides
        // given for the job leave the written pages unchanged.
        int job = m_Service.nextJobNumber();
        File folder = m_Service.getFolder();
        folder.mkdirs();
        try
        {
            Object data = doc.getPrintData();
            for (int i = 0; ; i++)
            {
                Printable printable;
                PageFormat format;
                if (data instanceof Pageable)
                {
                    Pageable pageable = (Pageable)data;
                    int count = pageable.getNumberOfPages();
                    if (count != Pageable.UNKNOWN_NUMBER_OF_PAGES && i >= count)
                        break;
                    try
                    {
                        format = pageable.getPageFormat(i);
                    }
                    catch (IndexOutOfBoundsException e)
                    {
                        break;
                    }
                    printable = pageable.getPrintable(i);
                }
                else
                {
                    printable = (Printable)data;
                    format = new PageFormat();
                }

                BufferedImage image = new BufferedImage((int)Math.ceil(format.getWidth()),
                    (int)Math.ceil(format.getHeight()), BufferedImage.TYPE_INT_RGB);
                Graphics2D g2 = image.createGraphics();
                g2.setColor(Color.WHITE);
                g2.fillRect(0, 0, image.getWidth(), image.getHeight());
                g2.setColor(Color.BLACK);
                int result = printable.print(g2, format, i);
                g2.dispose();
                if (result == Printable.NO_SUCH_PAGE)
                    break;
                ImageIO.write(image, "png", new File(folder, "job" + job + "-page" + (i + 1) + ".png"));
            }
        }
        catch (IOException e)
        {
            throw new PrintException(e);
        }
        catch (PrinterException e)
        {
            throw new PrintException(e);
        }
        // Listeners only ever hear of completion: when an exception is thrown above, no
        // printJobFailed call is made, and printJobNoMoreEvents is never sent.
        for (PrintJobListener listener : m_Listeners)
            listener.printJobCompleted(new PrintJobEvent(this, PrintJobEvent.JOB_COMPLETE));
    }
}
