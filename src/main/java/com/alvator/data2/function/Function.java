package com.alvator.data2.function;

import java.util.List;

/**
 * An operation over the values of a column in a range of records.
 */
public interface Function {
    /**
     * @param values the values, in record order; they may hold <code>null</code>
     * @return the result
     */
    Object apply(List<Object> values);
}
