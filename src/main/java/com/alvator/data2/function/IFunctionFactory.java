package com.alvator.data2.function;

import com.alvator.data2.DataType;

/**
 * Makes the function of an operation.
 */
public interface IFunctionFactory {
    /**
     * @param type the type of the column the function applies to
     * @param operation the operation name
     * @return a new function
     * @throws IllegalArgumentException when there is no such operation for the type
     */
    Function getFunction(DataType type, String operation);
}
