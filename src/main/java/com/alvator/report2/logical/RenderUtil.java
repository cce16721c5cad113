/*
 * Static layout helpers for the logical report model resize containers to fit their children,
 * measure border and padding insets, and detect and empty blank pages. growShrinkBodyPart and
 * growShrinkRectangle read grow and shrink flags from the raw element and size the container from
 * calcBottom. When neither flag applies, or the current height already fits, they call
 * ClipUtil.clipHolder instead. calcBottom and calcRight build on the side-specific border and
 * padding getters. isBlank walks a page's body parts, descending into columns, and cleanBlankPage
 * removes every part from a page's body.
 */
package com.alvator.report2.logical;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.graphics.BorderStyle;
import com.alvator.report2.logical.model.Body;
import com.alvator.report2.logical.model.BodyPart;
import com.alvator.report2.logical.model.ClipUtil;
import com.alvator.report2.logical.model.Columns;
import com.alvator.report2.logical.model.IBody;
import com.alvator.report2.logical.model.ILogicalElementHolder;
import com.alvator.report2.logical.model.LogicalElement;
import com.alvator.report2.logical.model.LogicalElementHolder;
import com.alvator.report2.logical.model.Page;
import com.alvator.report2.logical.model.Rectangle;
import com.alvator.report2.logical.model.SizableElement;
import com.alvator.report2.raw.model.RawElement;
import com.alvator.report2.raw.model.RawElementHolder;
import com.alvator.report2.raw.model.RawModelElement;
import com.alvator.sax.IBean;

import java.util.Iterator;

public class RenderUtil {
    /**
     * Shared logger, used here only to report a body part that has no raw element.
     */
    private static ElxLoggerJ m_Log = ElxLoggerJ.getLogger(RenderUtil.class);

    /**
     * The absolute bottom from calcBottom becomes the new height without subtracting the part's
     * top. Example: height 100 and children ending at 130 give 140 after rounding, so a growable
     * part becomes 140 tall. A shrinkable part 200 tall also becomes 140.
     */
    public static void growShrinkBodyPart(BodyPart big) {
        int nBottom;

        RawElementHolder rElementHolder =
                (RawElementHolder) big.getRaw();
        // Without a raw element there are no flags to read, so the part is neither resized nor
        // clipped.
        if (rElementHolder == null) {
            m_Log.error("growShrinkBodyPart(" + big.getTagName() +
                                ") raw is null");
            return;
        }

        boolean grow = rElementHolder.isGrowable();
        boolean shrink = rElementHolder.isShrinkable();
        // A fixed-size part keeps its height and has its children clipped to it.
        if (!grow && !shrink) {
            ClipUtil.clipHolder(big);
            return;
        }

        int height = big.getHeight();
        nBottom = RenderUtil.calcBottom(big);
        // Grow is checked first, but the two branches cannot both match, so a part with both flags
        // always ends at the content height. A height that already equals the content, or a change
        // the flags do not allow, falls through to clipping.
        if (grow && (height < nBottom)) {
            big.setHeight(nBottom);
        } else if (shrink && (height > nBottom)) {
            big.setHeight(nBottom);
        } else {
            ClipUtil.clipHolder(big);
        }
    }

    public static void growShrinkRectangle(Rectangle big) {
        // The raw element is dereferenced without a null check, so a rectangle without one throws
        // NullPointerException.
        RawModelElement rElement = big.getRaw();

        boolean grow = rElement.isGrowable();
        boolean shrink = rElement.isShrinkable();
        if (!grow && !shrink) {
            ClipUtil.clipHolder(big);
            return;
        }

        int height = big.getHeight();
        // Unlike the body-part case, the top is subtracted to get a height, clamped at 0. Example:
        // top 40 and calcBottom 140 give a height of 100. Rounding applies to the absolute bottom,
        // so this height need not be a multiple of 20.
        int nHeight = Math.max(0, RenderUtil.calcBottom(big) - big.getTop());
        if (grow && (height < nHeight)) {
            big.setHeight(nHeight);
        } else if (shrink && (height > nHeight)) {
            big.setHeight(nHeight);
        } else {
            ClipUtil.clipHolder(big);
        }
    }

    /**
     * The scan starts at the inner top edge, so an empty holder still yields its top plus its top
     * and bottom insets, rounded. Child coordinates are compared as they are, so they must share
     * the holder's coordinate space. Example: top 0, border 1 and padding 2 start at 3. A child at
     * 10 with height 45 raises this to 55. A bottom inset of 3 gives 58, and ceil(2.9) * 20 gives
     * 60.
     */
    public static int calcBottom(ILogicalElementHolder big) {
        int nBottom = big.getTop() +
                getBorderTop(big) + getPaddingTop(big);

        for (LogicalElement small : big.getLogicalElementList()) {
            int nTemp = small.getTop() + small.getHeight();
            nBottom = Math.max(nBottom, nTemp);
        }

        // round up to the next multiple of 20
        nBottom = (int) Math.ceil((nBottom + getBorderBottom(big) + getPaddingBottom(big)) / 20.0F) * 20;
        return nBottom;
    }

    /**
     * This mirrors calcBottom horizontally but applies no rounding to 20.
     */
    public static int calcRight(ILogicalElementHolder big) {
        int nRight = big.getLeft() +
                getBorderLeft(big) + getPaddingLeft(big);

        for (LogicalElement small : big.getLogicalElementList()) {
            int nTemp = small.getLeft() + small.getWidth();
            nRight = Math.max(nRight, nTemp);
        }

        nRight += getPaddingRight(big) + getBorderRight(big);
        return nRight;
    }

    /**
     * This returns the full width whatever the per-side flags say. It returns 0 when the style
     * maps to NONE or when the bean is neither a Rectangle nor a RawElement.
     */
    public static int getBorderWidth(IBean iBean) {
        if (iBean instanceof Rectangle) {
            Rectangle obj = (Rectangle) iBean;
            String border = obj.getBorderStyle();
            if (BorderStyle.NONE == BorderStyle.get(border)) {
                return 0;
            }
            return obj.getBorderWidth();

        } else if (iBean instanceof RawElement) {
            RawElement obj = (RawElement) iBean;
            String border = obj.getBorderStyle();
            if (BorderStyle.NONE == BorderStyle.get(border)) {
                return 0;
            }
            return obj.getBorderWidth();

        }
        return 0;
    }

    /**
     * The width counts only when the style is not NONE and this side is enabled. The left, bottom
     * and right getters below repeat this test with their own side flag.
     */
    public static int getBorderTop(IBean iBean) {
        if (iBean instanceof Rectangle) {
            Rectangle obj = (Rectangle) iBean;
            String border = obj.getBorderStyle();
            if ((BorderStyle.get(border) != BorderStyle.NONE) &&
                    (obj.isBorderTop())) {
                return obj.getBorderWidth();
            }

        } else if (iBean instanceof RawElement) {
            RawElement obj = (RawElement) iBean;
            String border = obj.getBorderStyle();
            if ((BorderStyle.get(border) != BorderStyle.NONE) &&
                    (obj.isBorderTop())) {
                return obj.getBorderWidth();
            }
        }
        return 0;
    }

    public static int getBorderLeft(IBean iBean) {
        if (iBean instanceof Rectangle) {
            Rectangle obj = (Rectangle) iBean;
            String border = obj.getBorderStyle();
            if ((BorderStyle.get(border) != BorderStyle.NONE) &&
                    (obj.isBorderLeft())) {
                return obj.getBorderWidth();
            }

        } else if (iBean instanceof RawElement) {
            RawElement obj = (RawElement) iBean;
            String border = obj.getBorderStyle();
            if ((BorderStyle.get(border) != BorderStyle.NONE) &&
                    (obj.isBorderLeft())) {
                return obj.getBorderWidth();
            }
        }
        return 0;
    }

    public static int getBorderBottom(IBean iBean) {
        if (iBean instanceof Rectangle) {
            Rectangle obj = (Rectangle) iBean;
            String border = obj.getBorderStyle();
            if ((BorderStyle.get(border) != BorderStyle.NONE) &&
                    (obj.isBorderBottom())) {
                return obj.getBorderWidth();
            }

        } else if (iBean instanceof RawElement) {
            RawElement obj = (RawElement) iBean;
            String border = obj.getBorderStyle();
            if ((BorderStyle.get(border) != BorderStyle.NONE) &&
                    (obj.isBorderBottom())) {
                return obj.getBorderWidth();
            }
        }
        return 0;
    }

    public static int getBorderRight(IBean iBean) {
        if (iBean instanceof Rectangle) {
            Rectangle obj = (Rectangle) iBean;
            String border = obj.getBorderStyle();
            if ((BorderStyle.get(border) != BorderStyle.NONE) &&
                    (obj.isBorderRight())) {
                return obj.getBorderWidth();
            }

        } else if (iBean instanceof RawElement) {
            RawElement obj = (RawElement) iBean;
            String border = obj.getBorderStyle();
            if ((BorderStyle.get(border) != BorderStyle.NONE) &&
                    (obj.isBorderRight())) {
                return obj.getBorderWidth();
            }
        }
        return 0;
    }

    /**
     * Only rectangles carry top padding, so holders and raw elements contribute 0.
     */
    public static int getPaddingTop(IBean iBean) {
        if (iBean instanceof Rectangle) {
            Rectangle obj = (Rectangle) iBean;
            return obj.getPaddingTop();
        } else {
            return 0;
        }
    }

    /**
     * Bottom padding is the only padding also read from a holder's raw element. This lets
     * calcBottom include it for body parts, and a holder without a raw element gives 0.
     */
    public static int getPaddingBottom(IBean iBean) {
        if (iBean instanceof Rectangle) {
            Rectangle obj = (Rectangle) iBean;
            return obj.getPaddingBottom();
        } else if (iBean instanceof LogicalElementHolder) {
            LogicalElementHolder obj = (LogicalElementHolder) iBean;
            RawElementHolder raw =
                    (RawElementHolder) obj.getRaw();
            if (raw != null) {
                return raw.getPaddingBottom();
            }
        }
        return 0;
    }

    public static int getPaddingLeft(IBean iBean) {
        if (iBean instanceof Rectangle) {
            Rectangle obj = (Rectangle) iBean;
            return obj.getPaddingLeft();
        } else {
            return 0;
        }
    }

    public static int getPaddingRight(IBean iBean) {
        if (iBean instanceof Rectangle) {
            Rectangle obj = (Rectangle) iBean;
            return obj.getPaddingRight();
        } else {
            return 0;
        }
    }

    /**
     * A null string counts as no border. Surrounding whitespace is trimmed, and a non-numeric
     * value throws NumberFormatException.
     */
    public final static int getBorderWidth(String b) {
        if (b == null) {
            return 0;
        }
        return Integer.parseInt(b.trim());
    }

    /**
     * A page with no body counts as blank.
     */
    public static boolean isBlank(Page page) {
        Body body = page.getBody();
        if (body == null) {
            return true;
        }

        return isBlank(body);
    }

    /**
     * The first non-blank part or column ends the scan with false, while an empty body is blank.
     * Each column's body is checked recursively with the same rule.
     */
    private static boolean isBlank(IBody body) {
        for (Iterator it =
                     body.getBodyPartIterator(); it.hasNext();) {
            BodyPart bp = (BodyPart) it.next();
            if (bp instanceof Columns) {
                Columns cols = (Columns) bp;
                for (Iterator it2 =
                             cols.getColumnIterator(); it2.hasNext();) {
                    IBody column = (IBody) it2.next();
                    if (!isBlank(column)) {
                        return false;
                    }
                }
            } else {
                if (!isBlank(bp)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An empty part counts as blank only if it can shrink or has zero raw height, so an empty
     * fixed-height part still takes space and is not blank. The raw element must not be null.
     */
    private static boolean isBlank(BodyPart bp) {
        RawModelElement raw = bp.getRaw();
        return bp.getLogicalElementCount() == 0 &&
                ((raw.isShrinkable())
                        || (raw.getHeight() == 0));
    }

    /**
     * The body object stays on the page and only its parts are removed; a page with no body is
     * left as it is.
     */
    public static void cleanBlankPage(Page page) {
        Body body = page.getBody();
        if (body == null) {
            return;
        }
        body.removeAllBodyParts();
    }

    /**
     * The check is case-sensitive, and calling equals on the literal means a null split counts as
     * valid.
     */
    public static boolean isValidTOC(SizableElement toc) {
        return !"Below"
                .equals(toc.getSplit());
    }
}
