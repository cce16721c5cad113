/*
 * STAND-IN: not a real printer. A stand-in for the printers of the machine, so that printing can
 * run where there are none: it offers two print services, "Stand-in Printer" (the default) and
 * "Stand-in Printer 2", registered in META-INF/services/javax.print.PrintServiceLookup.
 */
package standin.printer;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the stand-in print services.
 */
public class StandInPrintServiceLookup extends PrintServiceLookup
{
    private static final PrintService[] SERVICES = {
        new StandInPrintService("Stand-in Printer"), new StandInPrintService("Stand-in Printer 2")
    };

    /**
     * The services that print the flavor (any, when null) and support every attribute's value.
     */
    public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes)
    {
        List<PrintService> found = new ArrayList<PrintService>();
        for (PrintService service : SERVICES)
        {
            if (flavor != null && !service.isDocFlavorSupported(flavor))
                continue;
            boolean supported = true;
            if (attributes != null)
            {
                for (Attribute attribute : attributes.toArray())
                    supported &= service.isAttributeValueSupported(attribute, flavor, attributes);
            }
            if (supported)
                found.add(service);
        }
        return found.toArray(new PrintService[found.size()]);
    }

    public PrintService[] getPrintServices()
    {
        return SERVICES.clone();
    }

    /**
     * The stand-in prints one document per job.
     */
    public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes)
    {
        return new MultiDocPrintService[0];
    }

    public PrintService getDefaultPrintService()
    {
        return SERVICES[0];
    }
}
