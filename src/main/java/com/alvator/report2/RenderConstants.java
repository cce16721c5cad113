package com.alvator.report2;

import org.jdom.Namespace;

/**
 * Constants shared by the render contexts and the physical renderers.
 */
public interface RenderConstants
{
    /**
     * Text that a renderer replaces with the current page number.
     */
    String PAGE_NUMBER_STRING = "${#}";

    /**
     * Text that a renderer replaces with the page count.
     */
    String PAGE_COUNT_STRING = "${##}";

    /**
     * The namespace of RML elements. RML is written without a namespace.
     */
    Namespace NS_RML = Namespace.NO_NAMESPACE;
}
