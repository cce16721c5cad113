/*
 * Writes a Stroke as one XML element through ISAXOut, with its attributes and no content because
 * both child hooks are empty. The tag comes from the bean or, in the second output overload, from
 * the caller.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class StrokeSAXOut implements IBeanSAXOut
{
   public String getTagName()
   {
      return "Stroke";
   }
   public void output(ISAXOut out, IBean obj) 
   {
      Stroke bean = (Stroke) obj;
    	
      AttributesImpl attrs = new AttributesImpl();
      buildAttributes( bean, attrs );
      
      out.startElement(obj.getTagName(), attrs) ;
      outputChild( out, bean );
      outputChildren( out, bean );
      out.endElement(obj.getTagName());
   }      
   public void output(ISAXOut out, IBean obj, String tagName) 
   {
      Stroke bean = (Stroke) obj;
    	
      AttributesImpl attrs = new AttributesImpl();
      buildAttributes( bean, attrs );
      
      out.startElement(tagName, attrs) ;
      outputChild( out, bean );
      outputChildren( out, bean );
      out.endElement(tagName);
   }      
   /**
    * Writes all four values unconditionally, in the order width, cap, type, miter-limit, where
    * type carries the join value. A default Stroke yields width 1.0, cap 2, type 0 and miter-limit
    * 10.0.
    */
   public void buildAttributes( Stroke bean, AttributesImpl attrs )
   {
      String tmpStr;
      String str;
            
      tmpStr =  Float.toString(bean.getWidth());
      str = "width";
      attrs.addAttribute("", str, str, "CDATA", tmpStr);             
      
      tmpStr =  Integer.toString(bean.getCap());
      str = "cap";
      attrs.addAttribute("", str, str, "CDATA", tmpStr);             
      
      tmpStr =  Integer.toString(bean.getJoin());
      str = "type";
      attrs.addAttribute("", str, str, "CDATA", tmpStr);             
      
      tmpStr =  Float.toString(bean.getMiterLimit());
      str = "miter-limit";
      attrs.addAttribute("", str, str, "CDATA", tmpStr);             
   }
   public void outputChild( ISAXOut out, Stroke bean )
   {
   }
   public void outputChildren( ISAXOut out, Stroke bean )
   {
   }
}
