package com.alvator.report2.engine;

import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.raw.model.PageSetup;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;

/**
 * Prints pages while the report is still being laid out: the print job runs on a thread of its
 * own from the start and asks for its pages as a Pageable, waiting for each page until addPage
 * brings it or endReport tells there are no more. Pages are drawn by an EyeRenderer.
 */
public class ThreadedPrintable implements Pageable, Printable
{
    private final List<Page> m_Pages = new ArrayList<Page>();
    private final EyeRenderer m_Renderer;
    private final Dimension m_Media;
    private final Thread m_Thread;
    private boolean m_Ended;
    private Exception m_Error;

    /**
     * Starts the print job.
     *
     * @param media the paper size in twips, or null to print each page on paper of its own size
     */
    public ThreadedPrintable(PageSource pageSource, PrintService printService,
        HashPrintRequestAttributeSet attributes, Dimension media) throws RenderException
    {
        m_Media = media;
        m_Renderer = new EyeRenderer(true);
        m_Renderer.startReport(pageSource);

        final DocPrintJob job = printService.createPrintJob();
        final Doc doc = new SimpleDoc(this, DocFlavor.SERVICE_FORMATTED.PAGEABLE, null);
        final HashPrintRequestAttributeSet requested = attributes;
        m_Thread = new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    job.print(doc, requested);
                }
                catch (PrintException e)
                {
                    failed(e);
                }
                catch (RuntimeException e)
                {
                    failed(e);
                }
            }
        }, "Print " + printService.getName());
        m_Thread.setDaemon(true);
        m_Thread.start();
    }

    /**
     * Hands a page to the print job.
     *
     * @throws Exception the failure of the print job, once it has failed
     */
    public synchronized void addPage(Page page) throws Exception
    {
        if (m_Error != null)
        {
            throw m_Error;
        }
        m_Pages.add(page);
        notifyAll();
    }

    /**
     * Tells the print job there are no more pages and waits for it to finish.
     */
    public void endReport() throws RenderException
    {
        synchronized (this)
        {
            m_Ended = true;
            notifyAll();
        }
        try
        {
            m_Thread.join();
        }
        catch (InterruptedException e)
        {
            throw new RenderException("Interrupted while printing", e);
        }
        if (m_Error != null)
        {
            throw new RenderException("Error during printing: " + m_Error, m_Error);
        }
    }

    private synchronized void failed(Exception e)
    {
        m_Error = e;
    }

    /**
     * @return the page of that index once it is there, or null when the report ended before it
     */
    private synchronized Page waitForPage(int index)
    {
        while (index >= m_Pages.size() && !m_Ended)
        {
            try
            {
                wait();
            }
            catch (InterruptedException e)
            {
                return null;
            }
        }
        return (index < m_Pages.size()) ? m_Pages.get(index) : null;
    }

    /**
     * The number is not known until the report ends.
     */
    public int getNumberOfPages()
    {
        return UNKNOWN_NUMBER_OF_PAGES;
    }

    /**
     * The paper is the media when one is given, turned to landscape when the page is wider than
     * tall and the media is not; otherwise the page's own size. The whole paper is printable.
     */
    public PageFormat getPageFormat(int pageIndex)
    {
        Page page = waitForPage(pageIndex);
        if (page == null)
        {
            throw new IndexOutOfBoundsException("No page " + pageIndex);
        }
        PageSetup pageSetup = page.getPageSetup();
        PageFormat format = new PageFormat();
        Paper paper = new Paper();
        double width = pageSetup.getWidth() / 20.;
        double height = pageSetup.getHeight() / 20.;
        if (m_Media != null)
        {
            if ((width > height) != (m_Media.width > m_Media.height))
            {
                format.setOrientation(PageFormat.LANDSCAPE);
            }
            width = m_Media.width / 20.;
            height = m_Media.height / 20.;
        }
        paper.setSize(width, height);
        paper.setImageableArea(0, 0, width, height);
        format.setPaper(paper);
        return format;
    }

    public Printable getPrintable(int pageIndex)
    {
        return this;
    }

    /**
     * Draws the page, in points from the paper's top left corner.
     */
    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
    {
        Page page = waitForPage(pageIndex);
        if (page == null)
        {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2 = (Graphics2D)graphics.create();
        try
        {
            m_Renderer.renderPage(g2, page);
        }
        finally
        {
            g2.dispose();
        }
        return PAGE_EXISTS;
    }
}
