package com.alvator.data2.function;

import java.util.List;

/**
 * A function whose result for some values depends on a wider range of values, which is set first.
 */
public interface RangedFunction extends Function {
    /**
     * @param values the values of the whole range
     */
    void setRange(List<Object> values);
}
