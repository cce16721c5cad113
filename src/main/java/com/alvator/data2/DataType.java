package com.alvator.data2;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * The type of a column. A data source file names it after the column ("Amount:Double"); its
 * text values are read into the Java type the column holds.
 */
public enum DataType {
    /** Text, held as String. */
    STRING,
    /** Whole numbers, held as Long. */
    INTEGER,
    /** Decimal numbers, held as Double. */
    DOUBLE,
    /** Dates written yyyy-MM-dd, held as java.util.Date. */
    DATE;

    /**
     * The pattern dates are read and written in.
     */
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    /**
     * Gets the type of a name, ignoring case.
     *
     * @param name the type name, e.g. "Double"
     * @return the type
     * @throws DataException when no type has the name
     */
    public static DataType forName(String name) throws DataException {
        for (DataType type : values()) {
            if (type.name().equalsIgnoreCase(name))
                return type;
        }
        throw new DataException("Unknown data type " + name);
    }

    /**
     * Reads a text value as this type. Empty text is null for every type but STRING.
     *
     * @param text the text
     * @return the value
     * @throws DataException when the text is no value of this type
     */
    public Object parse(String text) throws DataException {
        if (this == STRING)
            return text;
        if (text == null || text.trim().length() == 0)
            return null;

        String value = text.trim();
        try {
            switch (this) {
                case INTEGER:
                    return Long.valueOf(value);
                case DOUBLE:
                    return Double.valueOf(value);
                default:
                    SimpleDateFormat df = new SimpleDateFormat(DATE_PATTERN);
                    df.setLenient(false);
                    return df.parse(value);
            }
        } catch (NumberFormatException | ParseException e) {
            throw new DataException("\"" + value + "\" is not a " + this + " value", e);
        }
    }
}
