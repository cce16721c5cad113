package com.alvator.data2;

/**
 * A data source could not be read, or data was asked for that it does not hold.
 */
public class DataException extends Exception {
    public DataException(String message) {
        super(message);
    }

    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
