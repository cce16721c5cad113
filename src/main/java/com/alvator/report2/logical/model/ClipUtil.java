/*
 * Trims a holder's children to its content area, which is the band between its top and bottom
 * edges less border and padding, and supplies the border and padding sizes that trimming uses.
 * Border widths count only for Rectangles whose style is not "None" and, for the top or bottom
 * width, whose edge is enabled. Padding comes from the raw model element behind the logical one.
 */
package com.alvator.report2.logical.model;

import com.alvator.report2.raw.model.RawElement;
import com.alvator.report2.raw.model.RawElementHolder;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.sax.IBean;

import java.util.ArrayList;
import java.util.List;

public class ClipUtil
{
    //Remove the children lying outside the holder's content area and clip
    //those overlapping its bottom edge.

    public static void clipHolder(ILogicalElementHolder pParent)
    {
        // Child tops are compared in the same coordinates as the parent's top. Example: top 100,
        // height 200, top border 2, top padding 3, bottom border 2 and bottom padding 3 give a
        // content band from 105 to 295.
        int iTop = pParent.getTop()
                   + getBorderWidthTop(pParent)
                   + getPaddingTop(pParent);

        int iBottom = pParent.getTop()
                      + pParent.getHeight()
                      - getBorderWidthBottom(pParent)
                      - getPaddingBottom(pParent);

        List<LogicalElement> listDeleted = new ArrayList<LogicalElement>();

        // With that band, a child at top 104 is removed, one at top 295 is removed, and one at top
        // 280 with height 30 is clipped to 15.
        for(LogicalElement elem : pParent.getLogicalElementList())
        {
            int iChildTop = elem.getTop();

            if(iChildTop < iTop)
            {
                //child starts above content area, eliminate
                listDeleted.add(elem);
            }
            else if(iChildTop >= iBottom)
            {
                //child entirely below, eliminate
                listDeleted.add(elem);
            }
            else if(iChildTop + elem.getHeight() > iBottom)
            {
                //child partly overlaps bottom, so clip
                elem.clip(iBottom - iChildTop);
    
                // A child that clipping leaves with no height is dropped as well.
                if(elem.getHeight() == 0)
                {
                    //child is now zero, so eliminate
                    listDeleted.add(elem);
                }
            }
        }
        // Removal waits until after the loop because changing the list during the for-each would
        // throw ConcurrentModificationException.
        pParent.getLogicalElementList().removeAll(listDeleted);
    }

    //---------------------------------------------------------------------------
    public static int getBorderWidth(IBean bean)
    {
        if(bean instanceof Rectangle)
        {
            Rectangle rect = (Rectangle)bean;

            // "None".equals also handles a null style, which then returns the plain width.
            if("None".equals(rect.getBorderStyle()))
            {
                return 0;
            }
            return rect.getBorderWidth();
        }
        return(0);
    }

    //---------------------------------------------------------------------------
    public static int getBorderWidthTop(IBean bean)
    {
        if(bean instanceof Rectangle)
        {
            Rectangle rect = (Rectangle)bean;

            // Zero when the top edge is turned off or the style is "None"; otherwise the one
            // shared border width applies to this edge.
            if(!(rect.isBorderTop()) || "None".equals(rect.getBorderStyle()))
            {
                return 0;
            }
            return rect.getBorderWidth();
        }
        return(0);
    }

    //---------------------------------------------------------------------------
    public static int getBorderWidthBottom(IBean bean)
    {
        if(bean instanceof Rectangle)
        {
            Rectangle rect = (Rectangle)bean;

            if(!(rect.isBorderBottom()) || "None".equals(rect.getBorderStyle()))
            {
                return 0;
            }
            return rect.getBorderWidth();
        }
        return(0);
    }

    //---------------------------------------------------------------------------
    public static int getPaddingTop(IBean bean)
    {
        if(bean instanceof Rectangle)
        {
            RawModelElement raw = ((Rectangle)bean).getRaw();
  
            // Only Rectangles whose raw element is a RawElement carry top padding. Every other
            // bean gives 0, including plain holders, unlike getPaddingBottom.
            if(raw instanceof RawElement)
            {
                RawElement rawE = (RawElement)raw;
                return rawE.getPaddingTop();
            }
            return 0;
        }
        return 0;
    }

    //---------------------------------------------------------------------------
    public static int getPaddingBottom(IBean bean)
    {
        if(bean instanceof Rectangle)
        {
            RawModelElement raw = ((Rectangle)bean).getRaw();
  
            if(raw instanceof RawElement)
            {
                RawElement rawE = (RawElement)raw;
                return rawE.getPaddingBottom();
            }
            return 0;
        }
        // Non-Rectangle holders take bottom padding from their raw holder, so clipHolder can
        // reserve bottom padding for them while their top padding stays 0.
        if(bean instanceof LogicalElementHolder)
        {
            RawElementHolder raw = (RawElementHolder)((LogicalElementHolder)bean).getRaw();
  
            // A holder with no raw element gets 0.
            if(raw != null)
            {
                return raw.getPaddingBottom();
            }
        }
        return 0;
    }
}
