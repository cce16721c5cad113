/*
 * Writes a Position as one XML element through ISAXOut, with attributes only and no child content
 * because both hooks are empty. The first output overload takes the tag from the bean, the second
 * from the caller.
 */
package com.alvator.chart2.model;

import com.alvator.sax.IBean;
import com.alvator.sax.IBeanSAXOut;
import com.alvator.sax.ISAXOut;

import org.xml.sax.helpers.AttributesImpl;

public class PositionSAXOut implements IBeanSAXOut
{
   public String getTagName()
   {
      return "position";
   }
   public void output(ISAXOut out, IBean obj) 
   {
      Position bean = (Position) obj;
    	
      AttributesImpl attrs = new AttributesImpl();
      buildAttributes( bean, attrs );
      
      out.startElement(obj.getTagName(), attrs) ;
      outputChild( out, bean );
      outputChildren( out, bean );
      out.endElement(obj.getTagName());
   }      
   public void output(ISAXOut out, IBean obj, String tagName) 
   {
      Position bean = (Position) obj;
    	
      AttributesImpl attrs = new AttributesImpl();
      buildAttributes( bean, attrs );
      
      out.startElement(tagName, attrs) ;
      outputChild( out, bean );
      outputChildren( out, bean );
      out.endElement(tagName);
   }      
   /**
    * Follows Position.copyAttrs: pos, anchor and pivot only when non-null, and angle always. An
    * angle of -45 is written as -45, and the default as 0.
    */
   public void buildAttributes( Position bean, AttributesImpl attrs )
   {
      String tmpStr;
      String str;
            
      tmpStr = bean.getPosition(); 
      if((str = tmpStr) != null)
      {
         attrs.addAttribute("", "pos", "pos", "CDATA", str);
      }
      
      tmpStr = bean.getAnchor(); 
      if((str = tmpStr) != null)
      {
         attrs.addAttribute("", "anchor", "anchor", "CDATA", str);
      }
      
      tmpStr = bean.getPivot(); 
      if((str = tmpStr) != null)
      {
         attrs.addAttribute("", "pivot", "pivot", "CDATA", str);
      }
      
      tmpStr =  Integer.toString(bean.getAngle());
      str = "angle";
      attrs.addAttribute("", str, str, "CDATA", tmpStr);             
   }
   public void outputChild( ISAXOut out, Position bean )
   {
   }
   public void outputChildren( ISAXOut out, Position bean )
   {
   }
}
