package com.alvator.report2.raw.model;

import com.alvator.sax.IBean;

/**
 * One step of a report's render sequence.
 */
public interface ISequenceStep extends IBean
{
    /**
     * @return a copy of this step and everything it owns
     */
    ISequenceStep deepCopy();
}

/** eof **/
