/*
 * Writes a LogicalReport bean as a stream of SAX events into an ISAXOut sink. Each output call
 * builds the attribute list with buildAttributes, opens the element, lets outputChild and then
 * outputChildren emit nested content, and closes the element with the same tag. The nested content
 * comes in a fixed order: page setups inside a layout-master-set element, parameters inside a
 * parameters element, then page sequences written directly with no wrapper. The two output
 * overloads share this path and differ only in where the element's tag comes from.
 */
package com.alvator.report2.logical.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import java.util.Locale;

import org.xml.sax.helpers.AttributesImpl;

public class LogicalReportSAXOut
implements IBeanSAXOut
{
    public String getTagName()
    {
        return "report";
    }

    public void output(ISAXOut poOut, IBean poBean)
    {
        LogicalReport loBean;
        AttributesImpl loAtts;

        // The cast throws ClassCastException if the bean passed in is not a LogicalReport or a
        // subclass of it.
        loBean = (LogicalReport)poBean;

        // create the attributes and add them
        loAtts = new AttributesImpl();
        buildAttributes(loBean, loAtts);
        // The tag comes from the bean's own getTagName, so a subclass that overrides it changes
        // both this start tag and the matching end tag.
        poOut.startElement(poBean.getTagName(), loAtts);

        outputChild(poOut, loBean);

        outputChildren(poOut, loBean);

        // end the bean
        poOut.endElement(poBean.getTagName());
    }

    public void output(ISAXOut poOut, IBean poBean, String psTagName)
    {
        LogicalReport loBean;
        AttributesImpl loAtts;

        loBean = (LogicalReport)poBean;

        // create the attributes and add them
        loAtts = new AttributesImpl();
        buildAttributes(loBean, loAtts);
        // A caller-supplied tag lets the same report be written under another element name; the
        // same psTagName must open and close the element so the events stay balanced.
        poOut.startElement(psTagName, loAtts);

        outputChild(poOut, loBean);

        outputChildren(poOut, loBean);

        // end the bean
        poOut.endElement(psTagName);
    }

    /**
     * Adds attributes in a fixed order with an empty namespace URI and identical local and
     * qualified names. String and Locale values are skipped when null, while Width and RecordCount
     * are ints and are always present, so a report with no width set still gets Width="0". The
     * names used match those LogicalReport.copyAttrs writes.
     */
    public void buildAttributes(LogicalReport poBean, AttributesImpl poAtts)
    {
        // attribute Phase
        {
            String lsValue;
            String lsName;

            lsValue = poBean.getPhase();
            if (lsValue != null)
            {
                lsName = "Phase";
                poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
            }
        }

        // attribute Caption
        {
            String lsValue;
            String lsName;

            lsValue = poBean.getCaption();
            if (lsValue != null)
            {
                lsName = "Caption";
                poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
            }
        }

        // attribute ModelName
        {
            String lsValue;
            String lsName;

            lsValue = poBean.getModelName();
            if (lsValue != null)
            {
                lsName = "Model_Name";
                // The attribute name differs from the property name, as with Record_Source,
                // Page_Header and Page_Footer below.
                poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
            }
        }

        // attribute Name
        {
            String lsValue;
            String lsName;

            lsValue = poBean.getName();
            if (lsValue != null)
            {
                lsName = "Name";
                poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
            }
        }

        // attribute Locale
        {
            Locale loValue;
            String lsName;
            String lsValue;

            lsName = "Locale";
            loValue = poBean.getLocale();
            if (loValue != null)
            {
                // Locale.toString gives the language and country joined by an underscore, so
                // Locale.US is written as "en_US".
                lsValue = loValue.toString();
                poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
            }
        }

        // attribute RecordSource
        {
            String lsValue;
            String lsName;

            lsValue = poBean.getRecordSource();
            if (lsValue != null)
            {
                lsName = "Record_Source";
                poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
            }
        }

        // attribute PageHeaderFlags
        {
            String lsValue;
            String lsName;

            lsValue = poBean.getPageHeaderFlags();
            if (lsValue != null)
            {
                lsName = "Page_Header";
                poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
            }
        }

        // attribute PageFooterFlags
        {
            String lsValue;
            String lsName;

            lsValue = poBean.getPageFooterFlags();
            if (lsValue != null)
            {
                lsName = "Page_Footer";
                poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
            }
        }

        // attribute Width
        {
            String lsValue;
            String lsName;

            lsName = "Width";
            lsValue = Integer.toString(poBean.getWidth());
            poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
        }

        // attribute RecordCount
        {
            String lsValue;
            String lsName;

            lsName = "RecordCount";
            lsValue = Integer.toString(poBean.getRecordCount());
            poAtts.addAttribute("", lsName, lsName, "CDATA", lsValue);
        }

        // attribute base
        {
            String lsValue;
            String lsName;
            String lsUri;

            lsValue = poBean.getXmlBase();
            if (lsValue != null)
            {
                lsName = "xml:base";
                lsUri = "http://www.w3.org/XML/1998/namespace";
                // Uses the XML namespace URI with local name base and qualified name xml:base,
                // matching the attribute copyAttrs sets through Namespace.XML_NAMESPACE.
                poAtts.addAttribute(lsUri, "base", lsName, "CDATA", lsValue);
            }
        }
    }

    /**
     * Empty hook that runs after the start element and before outputChildren, so a subclass can
     * emit content ahead of the child collections.
     */
    public void outputChild(ISAXOut poOut, LogicalReport poBean)
    {
    }

    public void outputChildren(ISAXOut poOut, LogicalReport poBean)
    {
        // loop through and dump out each pageSetup
        AttributesImpl loAtts;

        loAtts = new AttributesImpl();

        // The wrapper is written even when there are no page setups, so the output always holds an
        // empty layout-master-set at least; entries follow the iteration order of the bean's map.
        poOut.startElement("layout-master-set", loAtts);
        poOut.output(poBean.getPageSetupIterator());
        poOut.endElement("layout-master-set");

        // loop through and dump out each parameter
        AttributesImpl loAtts2;

        loAtts2 = new AttributesImpl();

        poOut.startElement("parameters", loAtts2);
        poOut.output(poBean.getParameterIterator());
        // After the parameters wrapper closes, page sequences are written straight into the report
        // element, keeping their list order.
        poOut.endElement("parameters");

        // loop through and dump out each pageSequence
        poOut.output(poBean.getPageSequenceIterator());
    }
}
