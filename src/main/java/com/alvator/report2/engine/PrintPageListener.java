package com.alvator.report2.engine;

import com.alvator.arch.Elixir;
import com.alvator.arch.StringUtil;
import com.alvator.report2.I18N;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.PageSequence;
import com.alvator.report2.print.PrintAttribute;
import com.alvator.report2.raw.model.Parameter;
import com.alvator.report2.raw.model.RenderDetails;

import java.awt.Dimension;
import java.util.Iterator;

import javax.print.DocFlavor;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.MediaSize;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.PrinterName;

/**
 * Sends pages to a print service rather than to the Result. The printer is looked up on the first
 * page.
 */
public class PrintPageListener implements PageListener
{

	private PageSource m_PageSource;
	private ThreadedPrintable m_Printable;
	private PrintService m_PrintService;
	private HashPrintRequestAttributeSet m_AttributeSet;

	/**
	 * The Result is not kept, because output goes to the printer.
	 */
	public PrintPageListener(Result r)
	{

	}

	/**
	 * Called when the report processing starts. This will be called exactly
	 * once per report.
	 */
	public void startReport(PageSource source) throws RenderException
	{
		m_PageSource = source;
	}

	/**
	 * Called when a PageSequence begins.
	 */
	public void startPageSequence(PageSequence ps) throws RenderException
	{

	}

	/**
	 * Adds a Page to this Report
	 */
	public void addPage(Page p) throws RenderException
	{
		// A report with no pages never looks up a printer.
		if(m_Printable == null)
		{
			preparePrintable();
		}

		try
		{
			m_Printable.addPage(p);
		}
		catch(Exception e)
		{
			throw new RenderException("Error during printing: " + e, e);
		}
	}

	/**
	 * Called when a PageSequence ends.
	 */
	public void endPageSequence(PageSequence ps) throws RenderException
	{

	}

	/**
	 * Called at the end of the Report processing. This will be called exactly
	 * once per Report
	 */
	public void endReport(PageSource source) throws RenderException
	{
		if(m_Printable != null)
		{
			m_Printable.endReport();
		}
		m_PageSource = null;
		m_AttributeSet = null;
		m_Printable = null;
		m_PrintService = null;
	}

	private void preparePrintable() throws RenderException
	{
		// Requires startReport to have stored the page source.
		RenderDetails rd = m_PageSource.getRenderDetails();
		buildPrintService(rd);

		// This is reached only when neither the named printer nor a default printer exists.
		if(m_PrintService == null)
		{
			throw new RenderException("Cannot locate print service");
		}

		// start an EyeRenderer on the page source before the printable is created
		new EyeRenderer(true).startReport(m_PageSource);

		// optional media size taken from the "Media" parameter
		Dimension mediaSize = null;
		String printerMedia = rd.getParameterValue("Media");
		if(printerMedia != null)
		{
			mediaSize = getMediaSize(PrinterUtil.lookup(printerMedia));
		}

		m_Printable = new ThreadedPrintable(m_PageSource, m_PrintService, m_AttributeSet, mediaSize);
	}

	private void buildPrintService(RenderDetails rd)
	{
		m_AttributeSet = new HashPrintRequestAttributeSet();
		for(Iterator<Parameter> i = rd.getParameterIterator(); i.hasNext();)
		{
			Parameter p = i.next();

			// Parameters for which create returns null are skipped.
			PrintAttribute pa = PrintAttribute.create(p.getKey(), p.getValue());
			if(pa != null)
			{
				pa.buildAttributeSet(m_AttributeSet);
			}
		}

		String printerName = rd.getParameterValue("PrinterName");
		if(StringUtil.notEmpty(printerName))
		{
			// The lookup is filtered by the requested attributes. A named printer that cannot
			// honour them is not found, so a warning is logged and the default printer is used.
			PrintService allPrinters[] = PrintServiceLookup.lookupPrintServices(DocFlavor.SERVICE_FORMATTED.PAGEABLE, m_AttributeSet);
			for(int i = 0; i < allPrinters.length; i++)
			{
				String name = allPrinters[i].getAttribute(PrinterName.class).getValue();
				if(printerName.equals(name))
				{
					m_PrintService = allPrinters[i];
					break;
				}
			}

			if(m_PrintService == null)
			{
				Elixir.warn(I18N.ERD.getString("PrintPageListener.error-printername") + printerName + " " + I18N.ERD.getString("PrintPageListener.error-found"));
			}
		}

		if(m_PrintService == null)
		{
			// Also used when no PrinterName parameter is given.
			m_PrintService = PrintServiceLookup.lookupDefaultPrintService();
		}
	}

	/**
	 * For US Letter, 8.5 by 11 inches times 1440 gives 12240 by 15840 twips. The int cast
	 * truncates any fraction.
	 */
	private Dimension getMediaSize(MediaSizeName mediaSizeName)
	{
		// Use media size name to retrieve the portrait media
		MediaSize ms = MediaSize.getMediaSizeForName(mediaSizeName);
		// Convert to "twips"
		// The parameter to ms.getX is the unit in micrometres; MediaSize.INCH gives inches
		int width = (int) (ms.getX(MediaSize.INCH) * 1440);
		int height = (int) (ms.getY(MediaSize.INCH) * 1440);
		return new Dimension(width, height);
	}
}
