package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

/**
 * Writes a MeterUi: its range, unit and colours as attributes, its intervals as child elements in
 * order.
 */
public class MeterUiSAXOut implements IBeanSAXOut
{
   public String getTagName()
   {
      return "meter-ui";
   }
   public void output(ISAXOut out, IBean obj)
   {
      output( out, obj, obj.getTagName() );
   }
   public void output(ISAXOut out, IBean obj, String tagName)
   {
      MeterUi bean = (MeterUi) obj;
      AttributesImpl attrs = new AttributesImpl();
      buildAttributes( bean, attrs );
      out.startElement(tagName, attrs);
      outputChildren( out, bean );
      out.endElement(tagName);
   }
   /**
    * The range is always written; the strings are left out when null.
    */
   public void buildAttributes( MeterUi bean, AttributesImpl attrs )
   {
      add( attrs, "range-min", Double.toString(bean.getRangeMin()) );
      add( attrs, "range-max", Double.toString(bean.getRangeMax()) );
      add( attrs, "unit", bean.getUnit() );
      add( attrs, "value-color", bean.getValueColor() );
      add( attrs, "needle-color", bean.getNeedleColor() );
   }
   /**
    * A disposed MeterUi has no interval list and writes no intervals.
    */
   public void outputChildren( ISAXOut out, MeterUi bean )
   {
      if( bean.getIntervalList() != null )
         out.output( bean.getIntervalIterator() );
   }
   private static void add( AttributesImpl attrs, String name, String value )
   {
      if( value != null )
         attrs.addAttribute("", name, name, "CDATA", value);
   }
}
