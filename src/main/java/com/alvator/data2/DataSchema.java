package com.alvator.data2;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The names and types of a data source's columns.
 */
public class DataSchema {
    public DataSchema(String[] names, DataType[] types) {
        m_Names = names;
        m_Types = types;
    }

    public int getColumnCount() {
        return m_Names.length;
    }

    public String getColumnName(int column) {
        return m_Names[column];
    }

    public DataType getColumnType(int column) {
        return m_Types[column];
    }

    /**
     * Gets the number of a column.
     *
     * @param name the column name, matched exactly
     * @return the column number, or -1 when there is no such column
     */
    public int getColumnIndex(String name) {
        for (int i = 0; i < m_Names.length; i++) {
            if (m_Names[i].equals(name))
                return i;
        }
        return -1;
    }

    /**
     * Formats a value as text for a column of the given type. Null is "", a date of a DATE column
     * is written yyyy-MM-dd, a number of a DOUBLE column without exponent or trailing zeros
     * ("12.5", "3"); anything else as its string.
     *
     * @param type the column type
     * @param value the value
     * @return the text
     */
    public String format(DataType type, Object value) {
        if (value == null)
            return "";
        if (type == DataType.DATE && value instanceof Date)
            return new SimpleDateFormat(DataType.DATE_PATTERN).format((Date)value);
        if (type == DataType.DOUBLE && value instanceof Number) {
            double d = ((Number)value).doubleValue();
            if (!Double.isNaN(d) && !Double.isInfinite(d))
                return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
        }
        return String.valueOf(value);
    }

    private final String[] m_Names;
    private final DataType[] m_Types;
}
