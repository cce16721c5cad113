package com.alvator.opc.docprocessor;

import org.jdom.Element;

/**
 * A Word comment as the document anchors it: its w:commentRangeStart element, its id and the
 * text of the comment.
 */
public class Comment {
    public Comment(Element element, String id, String text) {
        m_Element = element;
        m_Id = id;
        m_Text = text;
    }

    public Element getElement() {
        return m_Element;
    }

    public String getText() {
        return m_Text;
    }

    /**
     * Detaches the range start from the document, so it can be inserted elsewhere.
     */
    public void removeFromDocument() {
        XMLUtil.remove(m_Element);
    }

    public String toString() {
        return m_Text + "(id=" + m_Id + ")";
    }

    private final Element m_Element;
    private final String m_Id;
    private final String m_Text;
}
