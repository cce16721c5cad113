package com.alvator.opc.ppt;

/**
 * Hands out the numbers of a presentation: shape ids on its slides and the numbers of its media
 * parts. Id 1 is the shape tree of each slide, so numbering starts at 2.
 */
public class IDGenerator {

    public int next() {
        return m_Next++;
    }

    private int m_Next = 2;
}
