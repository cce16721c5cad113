package com.alvator.sax;

import org.xml.sax.ContentHandler;

/**
 * The reader of one kind of bean: it receives the SAX events of the bean's element. A bean's
 * reader is found by appending "SAX" to the bean's class name.
 */
public interface SAXDelegate extends ContentHandler
{
}
