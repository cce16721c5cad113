/*
 * Writes a MeterInterval as one XML element through the ISAXOut callbacks. buildAttributes
 * collects the bean's properties as CDATA attributes, startElement opens the element with them,
 * the two child hooks run (both empty, so the element has no content), and endElement closes it.
 * The two output overloads differ only in whether the tag comes from the bean or from the caller.
 * Both cast the bean, so any other IBean type fails with a ClassCastException.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;
import com.alvator.ui.StandardColor;

import org.xml.sax.helpers.AttributesImpl;

public class MeterIntervalSAXOut implements IBeanSAXOut
{
   public String getTagName()
   {
      return "meter-interval";
   }
   public void output(ISAXOut out, IBean obj) 
   {
   	MeterInterval bean = (MeterInterval) obj;
   	
      AttributesImpl attrs = new AttributesImpl();
      buildAttributes( bean, attrs );
      
      out.startElement(obj.getTagName(), attrs) ;
      outputChild( out, bean );
      outputChildren( out, bean );
      out.endElement(obj.getTagName());
   }      
   public void output(ISAXOut out, IBean obj, String tagName) 
   {
   	MeterInterval bean = (MeterInterval) obj;
   	
      AttributesImpl attrs = new AttributesImpl();
      buildAttributes( bean, attrs );
      
      out.startElement(tagName, attrs) ;
      outputChild( out, bean );
      outputChildren( out, bean );
      out.endElement(tagName);
   }      
   /**
    * Adds attributes in a fixed order: name only when non-null, min and max always, the two
    * colours only when StandardColor.getColorName returns a name, and line-width always. Numbers
    * use Java's string forms, so a min of 0 is written as 0.0 and a line width of 2 as 2.
    */
   public void buildAttributes( MeterInterval bean, AttributesImpl attrs )
   {
      String tmpStr;
      String str;
            
      tmpStr = bean.getName(); 
      if((str = tmpStr) != null)
      {
         attrs.addAttribute("", "name", "name", "CDATA", str);
      }
      
      tmpStr =  Double.toString(bean.getMin());
      str = "min";
      attrs.addAttribute("", str, str, "CDATA", tmpStr);
      
      tmpStr =  Double.toString(bean.getMax());
      str = "max";
      attrs.addAttribute("", str, str, "CDATA", tmpStr);
      
      tmpStr = StandardColor.getColorName(bean.getFillColor());
      str = "fill-color";
      if( tmpStr != null )
         attrs.addAttribute("", str, str, "CDATA", tmpStr);
      
      tmpStr = StandardColor.getColorName(bean.getLineColor());
      str = "line-color";
      if( tmpStr != null )
         attrs.addAttribute("", str, str, "CDATA", tmpStr);               
      
      tmpStr =  Integer.toString(bean.getLineWidth());
      str = "line-width";
      attrs.addAttribute("", str, str, "CDATA", tmpStr);             
   }
   public void outputChild( ISAXOut out, MeterInterval bean )
   {
   }
   public void outputChildren( ISAXOut out, MeterInterval bean )
   {
   }
}
