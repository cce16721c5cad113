/*
 * Writes a Painter as one XML element through ISAXOut, with no child content because both child
 * hooks are empty. The tag comes from the bean or, in the second overload, from the caller.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class PainterSAXOut implements IBeanSAXOut
{
   public String getTagName()
   {
      return "painter";
   }
   public void output(ISAXOut out, IBean obj) 
   {
      Painter bean = (Painter) obj;
    	
      AttributesImpl attrs = new AttributesImpl();
      buildAttributes( bean, attrs );
      
      out.startElement(obj.getTagName(), attrs) ;
      outputChild( out, bean );
      outputChildren( out, bean );
      out.endElement(obj.getTagName());
   }      
   public void output(ISAXOut out, IBean obj, String tagName) 
   {
      Painter bean = (Painter) obj;
    	
      AttributesImpl attrs = new AttributesImpl();
      buildAttributes( bean, attrs );
      
      out.startElement(tagName, attrs) ;
      outputChild( out, bean );
      outputChildren( out, bean );
      out.endElement(tagName);
   }      
   /**
    * Pattern and colour are added only when non-null, and enabled only when non-null, as Yes or
    * No. With Painter's defaults the element gets pattern None, color rgb(0,0,0) and enabled Yes.
    */
   public void buildAttributes( Painter bean, AttributesImpl attrs )
   {
      String tmpStr;
      String str;
            
      tmpStr = bean.getPattern(); 
      if((str = tmpStr) != null)
      {
         attrs.addAttribute("", "pattern", "pattern", "CDATA", str);
      }
      
      tmpStr = bean.getColor(); 
      if((str = tmpStr) != null)
      {
         attrs.addAttribute("", "color", "color", "CDATA", str);
      }
      
      Boolean enabled = bean.isEnabled(); 
      str = "enabled";
      if( enabled != null )
      {
         attrs.addAttribute("", str, str, "CDATA", enabled.booleanValue() ? "Yes" : "No" );
      }
   }
   public void outputChild( ISAXOut out, Painter bean )
   {
   }
   public void outputChildren( ISAXOut out, Painter bean )
   {
   }
}
