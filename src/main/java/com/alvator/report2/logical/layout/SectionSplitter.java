package com.alvator.report2.logical.layout;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.report2.RenderException;
import com.alvator.report2.logical.RenderUtil;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.ILogicalElementHolder;
import com.alvator.report2.logical.model.Image;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.raw.model.CallbackElement;
import com.alvator.report2.raw.model.CubeHeader;
import com.alvator.report2.raw.model.CubeMeasure;
import com.alvator.report2.raw.model.Field;
import com.alvator.report2.raw.model.HBox;
import com.alvator.report2.raw.model.ISplittableElement;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.report2.raw.model.Table;
import com.alvator.report2.raw.model.TableBody;
import com.alvator.report2.raw.model.TableFooter;
import com.alvator.report2.raw.model.TableHeader;
import com.alvator.report2.raw.model.TableSection;
import com.alvator.report2.raw.model.VBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

/**
 * Splits one BodyPart at a vertical position into an above part and a below part. Above keeps what
 * ends before the split plus the top slices of what crosses it. Below keeps the rest, moved up by
 * the below split.
 */
public class SectionSplitter
{
    //-------------------------------------------------------------------------
    public static boolean DEBUG = false;
    public static int COUNT = 0;

    //-------------------------------------------------------------------------
  /**
   * Create split instance with specified parent, members and indicated split position.
   */
    public SectionSplitter(BodyPart partSection, int iSplit, boolean bForceSplit) throws RenderException
    {
        // Any failure in copying, partitioning or the adjust passes surfaces as a RenderException
        // wrapping the cause.
        try
        {
            m_Section = partSection;
            m_BelowSplit = iSplit;
            m_AboveSplit = iSplit;
            m_ForceSplit = bForceSplit;

            // Read from the original before either copy is resized.
            int iOldHeight = m_Section.getHeight();
      
            m_AbovePart = (BodyPart)m_Section.shallowCopy();
            m_AbovePart.setSpaceAfter(0);
            m_AbovePart.setSplit("Above");
      
            m_BelowPart = (BodyPart)m_Section.shallowCopy();
            // This is provisional, because partition may lower m_BelowSplit. The height is
            // therefore set again after partition.
            m_BelowPart.setHeight(iOldHeight - m_BelowSplit);
            m_BelowPart.setSplit("Below");

            // Leaves m_AboveSplit as it found it. It may move m_BelowSplit up to the top of an
            // element that lies wholly below.
            partition(partSection, m_AbovePart, m_BelowPart);
      
            m_AbovePart.setHeight(m_AboveSplit);
            // Example: old height 800 and split 500, but an element starting at 480 went wholly
            // below, so the below height is 320.
            m_BelowPart.setHeight(iOldHeight - m_BelowSplit);
      
            adjustAbove();
            adjustBelow();
        }
        catch(Exception e)
        {
            throw new RenderException("Split error",e);
        }
    }

    //-------------------------------------------------------------------------
    public BodyPart getAbove()
    {
        return m_AbovePart;
    }

    //-------------------------------------------------------------------------
    public BodyPart getBelow()
    {
        return m_BelowPart;
    }

    //-------------------------------------------------------------------------
    public static boolean canSplit(LogicalElement element)
    {
        // A Rectangle splits only if it is not keep-together and its raw is one of these types or
        // an HTML callback. Other holders split unless keep-together, and anything else never
        // splits.
        if(element instanceof Rectangle)
        {
            Rectangle r = (Rectangle)element;
 
            if(r.isKeepTogether())
            {
                return false;
            }
            RawModelElement raw = r.getRaw();

            if((raw instanceof ISplittableElement)
                || (raw instanceof Field)
                || (raw instanceof TableSection)
                || (raw instanceof CubeHeader)
                || (raw instanceof CubeMeasure))
            {
                return true;
            }
            if(raw instanceof CallbackElement)
            {
                String strType = ((CallbackElement)raw).getType();
      
                if(strType.equals("HTML"))
                {
                    return true;
                }
            }
            return false;
        }
        if(element instanceof ILogicalElementHolder)
        {
            return !element.isKeepTogether();
        }
        return false;
    }

    //-------------------------------------------------------------------------
    /**
     * Returns true if the indicated element is an Image, or a Rectangle whose
     * first child is unsplittable.
     */
    protected static boolean unsplittable(LogicalElement element)
    {
        // Only the first child is checked, recursively. A Rectangle whose first-child chain ends
        // in an Image counts as unsplittable.
        if(element instanceof Image)
        {
            return true;
        }

        if(element instanceof Rectangle)
        {
            Rectangle r = (Rectangle)element;

            if(r.getLogicalElementCount() > 0)
            {
                return unsplittable(r.getLogicalElement(0));
            }
        }
        return false;
    }

    //-------------------------------------------------------------------------
    protected void partition(ILogicalElementHolder parent,
                             ILogicalElementHolder aboveParent,
                             ILogicalElementHolder belowParent)
        throws Exception
    {
        // This method is recursive. It divides parent's children between aboveParent and
        // belowParent, and descends into shallow-copied holders that cross the split.
        int iParentTop = RenderUtil.getPaddingTop(parent) + RenderUtil.getBorderTop(parent);
        int iParentBottom = RenderUtil.getPaddingBottom(parent) + RenderUtil.getBorderBottom(parent);

        // Children are tested against the split less this parent's bottom border and padding.
        // Example: split 500 with bottom padding 5 and border 2 gives 493. The value is restored
        // at the end so siblings and the caller see it unchanged, while nested levels accumulate
        // their insets.
        m_AboveSplit -= iParentBottom;

        for(Iterator itr = parent.getLogicalElementIterator();itr.hasNext();)
        {
            boolean fAbove,fBelow;
            LogicalElement element = (LogicalElement)itr.next();
            fAbove = isAbove(element, m_AboveSplit);
            fBelow = isBelow(element, m_AboveSplit);

            if(fAbove && fBelow && !canSplit(element))
            {
                m_Log.error("Error splitting "
                               + element.getTagName()
                               + " top=" + element.getTop()
                               + " height=" + element.getHeight()
                               + " split=" + m_AboveSplit);
            }
            // When an element is wholly above, the element itself moves to the above side, not a
            // copy.
            if(fAbove && !fBelow)
            {
                addToAboveList(element);
                aboveParent.addLogicalElement(element);
            }
            else if(fBelow && !fAbove && (element.getTop() > iParentTop || !m_ForceSplit))
            {
                // entire element below
                if(element.getTop() < m_BelowSplit)
                {
                    // The below part starts at the highest top among elements moved wholly below,
                    // which can lie above the requested split. Example: split 500 and an
                    // unsplittable element at 480 with height 40; it moves below and the below
                    // part starts at 480.
                    m_BelowSplit = element.getTop();
                }
                addToBelowList(element);
                belowParent.addLogicalElement(element);
            }
            else if(fBelow && !fAbove && m_ForceSplit && unsplittable(element))
            {
                // Reached only on a forced split, for an unsplittable element past the split whose
                // top is at the parent's top inset. Instead of going below, it is cut to end at
                // the split and kept above. Example: top 0 and split 493 give height 493.
                m_Log.warn("Attempt to split an unsplittable");
                element.setHeight(m_AboveSplit - element.getTop());
                addToAboveList(element);
                aboveParent.addLogicalElement(element);
            }
            else
            {
                // element condsidered for both sections at a time ...
                // Make shallow copies and add to the parent, then divide up children.
                LogicalElement aboveElement = (LogicalElement)element.shallowCopy();
                LogicalElement belowElement = (LogicalElement)element.shallowCopy();
	    
                // Crossing elements, and forced-split elements at the parent's top that are not
                // unsplittable, go to both sides as separate shallow copies. The above copy ends at
                // the split less the parent's bottom inset, which adjustAbove does not know; the
                // below copy is trimmed later by adjustBelow.
                if(isBelow(aboveElement, m_AboveSplit))
                {
                    aboveElement.setHeight(Math.max(0,m_AboveSplit - aboveElement.getTop()));
                    aboveElement.setSplit("Above");
                }
                addToAboveList(aboveElement);
                aboveParent.addLogicalElement(aboveElement);
	    
                addToBelowList(belowElement);
                belowParent.addLogicalElement(belowElement);

                // Only holders are descended into. A leaf copy keeps its full height until the
                // adjust passes.
                if(element instanceof ILogicalElementHolder)
                {
                    ILogicalElementHolder nextParent = (ILogicalElementHolder)element;
                    partition(nextParent,(ILogicalElementHolder)aboveElement,(ILogicalElementHolder)belowElement);
                }
            }
        }
        m_AboveSplit += iParentBottom;
    }

    //-------------------------------------------------------------------------
    /**
     * Adds the element and all its descendants to the above list.
     */
    private void addToAboveList(LogicalElement element)
    {
        // Parents are added before their descendants; adjustAbove relies on this when it walks the
        // list backwards.
        m_AboveList.add(element);
  
        if(element instanceof ILogicalElementHolder)
        {
            for(Iterator itr = ((ILogicalElementHolder)element).getLogicalElementIterator();itr.hasNext();)
            {
                LogicalElement e = (LogicalElement)itr.next();
                addToAboveList(e);
            }
        }
    }

    //-------------------------------------------------------------------------
    /**
     * Adds the element and all its descendants to the below list.
     */
    private void addToBelowList(LogicalElement element)
    {
        m_BelowList.add(element);
  
        if(element instanceof ILogicalElementHolder)
        {
            for(Iterator itr = ((ILogicalElementHolder)element).getLogicalElementIterator();itr.hasNext();)
            {
                LogicalElement e = (LogicalElement)itr.next();
                addToBelowList(e);
            }
        }
    }

    //-------------------------------------------------------------------------
    protected void adjustAbove()
    {
        Iterator itr;

        //If an element straddles the split, it is shortened to the split size.

        for(itr = m_AboveList.iterator();itr.hasNext();)
        {
            LogicalElement elem = (LogicalElement)itr.next();
            int iTop = elem.getTop();
            int iBottom = iTop + elem.getHeight();

            if(iBottom > m_AboveSplit)
            {
                // Clamped at 0 for elements starting at or past the split. Example: top 480,
                // height 40 and split 500 give height 20.
                elem.setHeight(Math.max(0,m_AboveSplit - iTop));
                elem.setSplit("Above");
            }
        }

        //Shrink container rectangles around their contents. Go backwards so
        //children are handled before their parents.

        for(ListIterator itr2 = m_AboveList.listIterator(m_AboveList.size());itr2.hasPrevious();)
        {
            LogicalElement element = (LogicalElement)itr2.previous();
  
            if(canShrink(element))
            {
                RenderUtil.growShrinkRectangle((Rectangle)element);
            }
        }
    }

    //-------------------------------------------------------------------------
    private static boolean canShrink(LogicalElement lem)
    {
        // Only rectangles built from tables, table parts and boxes are shrunk around their
        // contents.
        if((lem instanceof Rectangle))
        {
            RawModelElement raw = lem.getRaw();

            if((raw instanceof Table)
                    || (raw instanceof TableBody)
                    || (raw instanceof TableHeader)
                    || (raw instanceof TableFooter)
                    || (raw instanceof HBox)
                    || (raw instanceof VBox))
            {
                return true;
            }
        }
        return false;
    }

    //-------------------------------------------------------------------------
    /**
     * Moves the below elements up by the split position, cuts elements that
     * straddle the split and expands holders for their top border and padding.
     */
    protected void adjustBelow()
    {
        // Tracks the largest top inset among cut holders. The whole below part grows by this
        // amount and shifts down by it once.
        int expandHeight = 0;

        for(Iterator itr=m_BelowList.iterator();itr.hasNext();)
        {
            LogicalElement element = (LogicalElement)itr.next();
            int elemtop = element.getTop();
            int elemHeight = element.getHeight();
  
            if(elemtop < m_BelowSplit)
            {
                //Cut portion above split.

                if(canSplit(element) || (element.getTop() == 0))
                {
                    // Example: top 450, height 100 and split 500 give top 0 and height 50. A
                    // child that ended inside its parent's bottom inset keeps nothing below.
                    int iHeight = elemHeight - (m_BelowSplit - elemtop);

                    element.setTop(0);
                    element.setHeight(Math.max(0,iHeight));
                    element.setSplit("Below");

                    //Parent is included, determine padding amount it must expand.

                    if(element instanceof ILogicalElementHolder)
                    {
                        // The holder moves up by its own top border and padding so its first child
                        // still sits inside it. Its top stays negative until pushDown.
                        int iPadding = RenderUtil.getBorderTop(element) + RenderUtil.getPaddingTop(element);

                        if(iPadding > 0)
                        {
                            expandSelfAndParents(element,iPadding);
                
                            if(iPadding > expandHeight)
                            {
                                expandHeight = iPadding;
                            }
                        }
                    }
                }
            }
            else
            {
                // Example: top 620 with split 500 moves to 120.
                element.setTop(elemtop - m_BelowSplit);
            }
        }

        //Grow the below part by the largest padding found and push its contents down.

        m_BelowPart.setHeight(m_BelowPart.getHeight() + expandHeight);
        // Undoes the negative tops from the expansion. With a 5-unit inset, a holder at -5 returns
        // to 0 and its children move by the same 5.
        pushDown(m_BelowPart,expandHeight);
    }

    //---------------------------------------------------------------------------
    /**
     * Expand self from top by specified amount and extend upwards from parents parent.
     */
    private void expandSelfAndParents(LogicalElement element,int iHeight)
    {
        //Expand self and move up by same amount
        element.setTop(element.getTop() - iHeight);
        element.setHeight(element.getHeight() + iHeight);

        // Parents are looked up only in the below list, so a top-level element whose holder is the
        // BodyPart gets no parent growth.
        LogicalElement parentElement = getParent(m_BelowList,element);

        if(parentElement != null)
        {
            growParent(element,parentElement);
        }
    }

    //---------------------------------------------------------------------------
    private void growParent(LogicalElement child,LogicalElement parentElement)
    {
        int iChildTop = child.getTop();
        int iParentTop = parentElement.getTop();
        int iPadding = RenderUtil.getBorderTop(parentElement) + RenderUtil.getPaddingTop(parentElement);

        // A parent grows only when the child now starts inside its top inset, and this repeats up
        // the chain until a parent already has room. Example: parent top 0, inset 3 and child top
        // -5; the parent moves to -8 and gains 8 in height.
        if(iParentTop + iPadding > iChildTop)
        {
            //grow and extend self upwards by pushing up and adding difference to height
            int iGrow = (iParentTop + iPadding) - iChildTop;

            parentElement.setTop(iParentTop - iGrow);
            parentElement.setHeight(parentElement.getHeight() + iGrow);

            LogicalElement grandParent = getParent(m_BelowList,parentElement);

            if(grandParent != null)
            {
                growParent(parentElement,grandParent);
            }
        }
    }

    //---------------------------------------------------------------------------
    private LogicalElement getParent(List<LogicalElement> listContext,LogicalElement child)
    {
        // This is a linear scan per call using List.contains, and the first holder in list order
        // wins.
        for(LogicalElement element : listContext)
        {
            if(element instanceof ILogicalElementHolder)
            {
                if(((ILogicalElementHolder)element).getLogicalElementList().contains(child))
                {
                    return element;
                }
            }
        }
        return null;
    }

    //---------------------------------------------------------------------------
    private void pushDown(ILogicalElementHolder holder,int iDist)
    {
        // Recurses so every descendant moves with its holder.
        for(Iterator itr = holder.getLogicalElementIterator();itr.hasNext();)
        {
            LogicalElement lm = (LogicalElement)itr.next();
            lm.setTop(lm.getTop() + iDist);

            if(lm instanceof ILogicalElementHolder)
            {
                pushDown((ILogicalElementHolder)lm,iDist);
            }
        }
    }

    //-------------------------------------------------------------------------
    /**
     * @param element Any model element, does not have to be already in a split section.
     * @param iCurrSplit The current PageBreak(board) position.
     * @return true if a splittable element starts above the current split, or
     *         an unsplittable element fits entirely above it
     */
    public final boolean isAbove(LogicalElement element,int iCurrSplit)
    {
        int elemTop = element.getTop();
                
        // A splittable element counts as above as soon as it starts before the split. An
        // unsplittable one counts only if it ends at or before the split. Example, split 500: a
        // splittable element at 499 is above, but an unsplittable one at 490 with height 20 is
        // not.
        if(canSplit(element))
        {
            return elemTop < iCurrSplit;
        }
        return elemTop + element.getHeight() <= iCurrSplit;  
    }

    //-------------------------------------------------------------------------
    /**
     * @param element Any model element, does not have to be already in a split section.
     * @param iCurrSplit The current PageBreak(board) position.
     * @return true if the element extends below the current split
     */
    public final boolean isBelow(LogicalElement element,int iCurrSplit)
    {
        int elemTop = element.getTop();
        int elemFinal = elemTop + element.getHeight();

        // Strict comparison: an element ending exactly at the split is not below.
        return elemFinal > iCurrSplit;
    }

    //-------------------------------------------------------------------------
    private List<LogicalElement> m_AboveList = new ArrayList<LogicalElement>();//- elements placed above the split
    private BodyPart            m_AbovePart; //-top part of section split - on bottom of previous page
    /**
     * Split used for the above side. partition lowers it by parent bottom insets while testing
     * children and restores it afterwards.
     */
    private int            m_AboveSplit;

    private List<LogicalElement> m_BelowList = new ArrayList<LogicalElement>();//- elements placed below the split
    private BodyPart            m_BelowPart; //-bottom part of section split - top of next page or where ever
    /**
     * Where the below side starts. It begins at the requested split and only ever decreases.
     */
    private int            m_BelowSplit;

    private boolean         m_ForceSplit;
    private BodyPart        m_Section;   //- section that was split

    //-------------------------------------------------------------------------
    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(SectionSplitter.class);
}
