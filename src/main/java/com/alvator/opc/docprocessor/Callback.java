/*
 * Resolves a substitution key to text for a document being rendered, drawing on the render
 * context, the config tree, a processor that builds tables and a map of local parameters. A key
 * may first be an alias and may then carry a format prefix. It is then taken as a script, a
 * table:column reference, an aggregate over the current table group, a column of the current
 * record or a local parameter, in that order. Failures are reported to the context and mostly give
 * null, but a missing alias gives an empty string and a failed table build gives "Error: " text.
 */
package com.alvator.opc.docprocessor;

import com.alvator.data2.ArgumentMap;
import com.alvator.data2.DataException;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataTable;
import com.alvator.data2.DataType;
import com.alvator.js.ScriptException;

import java.util.Map;

/**
 * {@link ArgumentMap.ICallback} to build content substitutions for the scripted
 * parameters using a {@link DocRenderContext}.
 */
public class Callback implements ArgumentMap.ICallback
  {
  public Callback (Processor processor, DocRenderContext context, Config config, Map<String,String> localParams)
    {
    m_Processor = processor;
    m_Context = context;
    m_Config = config;
    m_LocalParams = localParams;
    }
  
  public String getValue(String key, String format)
    {
    // An alias such as "@Region" is replaced by the child text of config node /Elx/@/Region, and
    // the result is then parsed like any other key.
    if (key.startsWith("@"))
      {
      String path = "/Elx/@/" + key.substring(1);
      Node node = m_Config.getNode(path);
      if (node == null)
        {
        m_Context.error("Error in alias, can't find " + path);
        return "";
        }
      key = node.getChildText();
      }

    // the format comes only from a "%...|" prefix on the key
    format = "%s";

    // Index 0 holds "%", so any "|" gives ix > 0. For "%.2f|=price*2" the format becomes "%.2f"
    // and the key "=price*2"; without a "|" the whole key is kept and the format stays "%s".
    if (key.startsWith("%"))
      {
      int ix = key.indexOf("|");
      if (ix > 0)
        {
        format = key.substring(0, ix);
        key = key.substring(ix + 1);
        }
      }
    
    if (key.startsWith("="))
      {
      try
        {
        Object o = m_Context.evaluate("script substitution", key.substring(1));
        return String.format(format, o);
        }
      catch (ScriptException e)
        {
        m_Context.error("Error in script substitution \"" + key + "\": " + e);
        return null;
        }
      }
    else
      {
      // For a table other than the current one, the table is built and registered, then read. When
      // it names the current table, its column goes on to the lookups below.
      int ix = key.indexOf(":");
      if (ix >= 0)
        {
        String tableName = key.substring(0, ix);
        String column = key.substring(ix + 1);
        if (!tableName.equals(m_Context.getCurrentTableName()))
          {
          try
            {
            DataTable table = m_Processor.buildTable(tableName);
            m_Context.addTable(tableName, table);
            // The context's getValue reads the newly added table by name, so addTable must come
            // first.
            return m_Context.getValue(format, tableName, column);
            }
          catch (DataException e)
            {
            return "Error: " + e;
            }
          }

        // else the table is the current one: look its column up
        key = column;
        }
      
      // Aggregates and column lookups need a current table position; without one, the key falls
      // through to the local parameters.
      if (m_Context.hasTable())
        {
        // check count
        if (key.toLowerCase().startsWith("count("))
          return count(format, key);
        
        // As with count, the test ignores case, so "Average(x)" and "SUM(x)" also match, and each
        // helper strips its prefix by length.
        if (key.toLowerCase().startsWith("average("))
          return average(format, key);
        
        if (key.toLowerCase().startsWith("sum("))
          return sum(format, key);
        
        // check column lookup
        TablePos p = m_Context.getTablePos();
        DataSchema schema = p.getSchema();
        ix = schema.getColumnIndex(key);
        if (ix >= 0)
          {
          DataType dt = schema.getColumnType(ix);
          Object data = p.getRecord().getData(ix);
          // With the default format, the schema formats the value by its column type; any explicit
          // format is applied to the raw record value.
          if ("%s".equals(format))
            return schema.format(dt, data);
          else
            return String.format(format, data);
          }
        }

      // Local parameters are the last source, so a column of the current table with the same name
      // takes precedence.
      if (m_LocalParams.containsKey(key))
        {
        if ("%s".equals(format))
          return m_LocalParams.get(key);
        else
          return String.format(format, m_LocalParams.get(key));
        }
      
      m_Context.warn("Can't substitute \"" + key + "\"");
      return null;
      }
    }
  
  private String count (String format, String key)
    {
    // 6 is the length of "count(". "count(Amount)" and "count( Amount )" give "Amount". The ")"
    // is optional.
    String columnName = key.substring(6).trim();
    if (columnName.endsWith(")"))
      columnName = columnName.substring(0, columnName.length() - 1).trim();
    
    TablePos p = m_Context.getTablePos();
    DataSchema schema = p.getSchema();
    int ix = schema.getColumnIndex(columnName);
    if (ix >= 0)
      {
      // The count covers only the current group of the table position, and is a whole number
      // whatever the column's type.
      Long lv = p.table.count(p.group, ix);
      if ("%s".equals(format))
        return schema.format(DataType.INTEGER, lv);
      else
        return String.format(format, lv);
      }
    m_Context.error("Unable to count \"" + columnName + "\"");
    return null;
    }
  
  private String average (String format, String key)
    {
    // 8 is the length of "average(", so "average(Price)" gives "Price"; the mean is formatted by
    // the column's own type.
    String columnName = key.substring(8).trim();
    if (columnName.endsWith(")"))
      columnName = columnName.substring(0, columnName.length() - 1).trim();
    
    TablePos p = m_Context.getTablePos();
    DataSchema schema = p.getSchema();
    int ix = schema.getColumnIndex(columnName);
    if (ix >= 0)
      {
      Number n = p.table.average(p.group, ix);
      if ("%s".equals(format))
        return schema.format(schema.getColumnType(ix), n);
      else
        return String.format(format, n);
      }
    m_Context.error("Unable to average \"" + columnName + "\"");
    return null;
    }
  
  private String sum (String format, String key)
    {
    // 4 is the length of "sum("; the total, like the average, covers only the current group of the
    // table position.
    String columnName = key.substring(4).trim();
    if (columnName.endsWith(")"))
      columnName = columnName.substring(0, columnName.length() - 1).trim();
    
    TablePos p = m_Context.getTablePos();
    DataSchema schema = p.getSchema();
    int ix = schema.getColumnIndex(columnName);
    if (ix >= 0)
      {
      Number n = p.table.sum(p.group, ix);
      if ("%s".equals(format))
        return schema.format(schema.getColumnType(ix), n);
      else
        return String.format(format, n);
      }
    m_Context.error("Unable to sum \"" + columnName + "\"");
    return null;
    }

  /**
   * All four are set once in the constructor and shared by every lookup.
   */
  private final Processor m_Processor;
  private final DocRenderContext m_Context;
  private final Config m_Config;
  private final Map<String,String> m_LocalParams;
}
