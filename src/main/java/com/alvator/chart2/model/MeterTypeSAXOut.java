/*
 * Writes a MeterType as an element with no attributes, whose only content is the ISAXOut's output
 * of the MeterUi; the two-argument output uses the bean's tag name.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a MeterType as an element holding its meter-ui.
 */
public class MeterTypeSAXOut implements IBeanSAXOut
{
   public String getTagName()
   {
      return "meter-type";
   }
   public void output(ISAXOut out, IBean obj)
   {
      output( out, obj, obj.getTagName() );
   }
   public void output(ISAXOut out, IBean obj, String tagName)
   {
      MeterType bean = (MeterType) obj;
      out.startElement(tagName, new AttributesImpl());
      // The MeterUi goes out with null as the second argument.
      out.output(bean.getMeterUi(), null);
      out.endElement(tagName);
   }
}
