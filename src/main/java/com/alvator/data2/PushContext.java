package com.alvator.data2;

/**
 * What a push of records is asked with: the values of the data source's parameters.
 */
public interface PushContext {
    /**
     * @param name the parameter name
     * @return the value, or <code>null</code> when the push sets none
     */
    String getParameter(String name);
}
