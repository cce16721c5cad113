package com.alvator.data2;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A data source read from CSV text. The first line names the columns, each with its type after a
 * colon ("Amount:Double"; String when no type is given, see {@link DataType}). Each later line
 * that is not blank is a record. A field may be quoted with '"', which lets it hold commas; a
 * quote inside a quoted field is written twice. Each <code>${name}</code> in the records is a
 * parameter of the source, replaced by the push's value for it ("" when the push gives none)
 * before the records are read.
 */
public class CSVDataSource extends AbstractDataSource {
    public static final String TYPE = "CSV";

    /**
     * @param name the name of the source
     * @param description the description
     * @param text the CSV text
     * @throws DataException when the text has no header or names an unknown type
     */
    public CSVDataSource(String name, String description, String text) throws DataException {
        m_Name = name;
        m_Description = description;

        int eol = text.indexOf('\n');
        String header = (eol < 0 ? text : text.substring(0, eol)).trim();
        m_Body = eol < 0 ? "" : text.substring(eol + 1);
        if (header.length() == 0)
            throw new DataException("No header line in " + name);

        List<String> columns = split(header);
        String[] names = new String[columns.size()];
        DataType[] types = new DataType[columns.size()];
        for (int i = 0; i < names.length; i++) {
            String column = columns.get(i);
            int colon = column.lastIndexOf(':');
            names[i] = (colon < 0 ? column : column.substring(0, colon)).trim();
            types[i] = colon < 0 ? DataType.STRING : DataType.forName(column.substring(colon + 1).trim());
        }
        m_Schema = new DataSchema(names, types);

        Matcher m = PARAMETER.matcher(m_Body);
        List<String> seen = new ArrayList<String>();
        while (m.find()) {
            if (!seen.contains(m.group(1))) {
                seen.add(m.group(1));
                m_Parameters.add(new Parameter(m.group(1), null));
            }
        }
    }

    public String getName() {
        return m_Name;
    }

    public String getDescription() {
        return m_Description;
    }

    public String getType() {
        return TYPE;
    }

    public DataSchema getSchema() {
        return m_Schema;
    }

    /**
     * @return the parameters, in the order they first occur; none has a default value
     */
    public List<Parameter> getParameters() {
        return m_Parameters;
    }

    public void pushTo(final PushContext context, DataListener listener) throws DataException {
        String body = ArgumentMap.substitute(m_Body, new ArgumentMap.ICallback() {
            public String getValue(String key, String format) {
                String value = context.getParameter(key);
                return value == null ? "" : value;
            }
        });

        listener.startData(m_Schema);
        int lineNo = 1;
        for (String line : body.split("\r?\n")) {
            lineNo++;
            if (line.trim().length() == 0)
                continue;

            List<String> fields = split(line);
            if (fields.size() != m_Schema.getColumnCount())
                throw new DataException(m_Name + " line " + lineNo + ": " + fields.size() + " fields for "
                                        + m_Schema.getColumnCount() + " columns");
            Object[] data = new Object[fields.size()];
            for (int i = 0; i < data.length; i++)
                data[i] = m_Schema.getColumnType(i).parse(fields.get(i));
            listener.processRecord(new DataRecord(m_Schema, data));
        }
        listener.endData();
    }

    /**
     * Splits a line at the commas outside quotes, and unquotes the fields.
     */
    private static List<String> split(String line) {
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                if (quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    field.append('"');
                    i++;
                } else {
                    quoted = !quoted;
                }
            } else if (c == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else if (c != '\r' || quoted) {
                field.append(c);
            }
        }
        fields.add(field.toString());
        return fields;
    }

    private static final Pattern PARAMETER = Pattern.compile("\\$\\{([^}]*)\\}");

    private final String m_Name;
    private final String m_Description;
    private final String m_Body;
    private final DataSchema m_Schema;
    private final List<Parameter> m_Parameters = new ArrayList<Parameter>();
}
