/*
 * Exposes an already built DataTable both as a data source and as a cache fixed on one record.
 * m_RecordIndex is never assigned, so it stays 0, and every current-record read uses the first
 * record. reset, next, moveToRow and seekTo all throw UnsupportedOperationException. Most value
 * getters catch any Throwable, log it, and return null rather than propagate.
 */
package com.alvator.report2.data;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.IAdaptable;
import com.alvator.data2.DataException;
import com.alvator.data2.DataListener;
import com.alvator.data2.DataRecord;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataTable;
import com.alvator.data2.DataType;
import com.alvator.data2.GroupNode;
import com.alvator.data2.IDataSource;
import com.alvator.data2.Parameter;
import com.alvator.data2.PushContext;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The ReadOnlyDataCache class is an implementation of the
 * IDataCache interface.  This class operates exclusively on data
 * that is already materialized.  It cannot be reset, advanced
 * or repositioned.
 */
public class ReadOnlyDataCache  implements IDataSource,IDataCache
{
 /**
  * Class constructor.
  *
  * @param name
  * @param dt
  */
 public ReadOnlyDataCache(String name, DataTable dt)
   {
    m_Name=name;
    m_Table=dt;
    // The table must be non-null because its schema is read here and cached for column lookups and
    // formatting.
    m_Schema=m_Table.getSchema();
   }
 public <T> T getAdapter(Class<T> clazz)
   {
    // Only a request for IAdaptable returns this object; every other class, including IDataCache
    // and IDataSource, yields null.
    return(clazz==IAdaptable.class ? clazz.cast(this) : null);
   }
 public String getName()
   {
    return(m_Name);
   }
 public String getDescription()
   {
    return(m_Table.getDescription());
   }

 public List<Parameter> getParameters()
   {
    // A materialized table takes no parameters, so the list is empty and hasParameters is false.
    return(Collections.emptyList());
   }
 public boolean hasParameters()
   {
    return(false);
   }
 public DataSchema getSchema()
   {
    return(m_Table.getSchema());
   }
 public String getType()
   {
    return(m_Table.getType());
   }

 public void pushTo(PushContext pushContext, DataListener dl) throws DataException
   {
    m_Table.pushTo(pushContext,dl);
   }
 public void reset() throws DataException
   {
    // This delegates to reset(Map), so both overloads throw.
    reset(null);
   }
 public void reset(Map<String,String> userParams) throws DataException
   {
    throw(new UnsupportedOperationException("Can't reset a ReadOnlyDataCache"));
   }
 //----------------------------------------------------------------
 // Table level operations.
 //----------------------------------------------------------------

 //
 // Gets the current record index.
 //
 public int getRecordIndex()
   {
    return(m_RecordIndex);
   }
 public int getRecordCount()
   {
    return(m_Table==null ? 0 : m_Table.getRecordCount());
   }

 public boolean hasNext()
   {
    // Because the index stays 0, this is true exactly when the table has at least one record.
    return(m_RecordIndex >= 0 && m_RecordIndex < m_Table.getRecordCount());
   }

 public void next()
   {
    throw(new UnsupportedOperationException("Can't advance a ReadOnlyDataCache"));
   }

 /**
  * Uses the notion that if any child is at the row, we are
  * also at the row.
  */
 public boolean isGroupStart()
   {
    // The search starts from the table's root group.
    return(isGroupStart(m_Table.getGroups()));
   }
 private boolean isGroupStart(GroupNode g)
   {
    // A group matches when it starts on the current record. Otherwise it is pruned if it begins
    // after the record or stops before it, and its children are searched depth-first until one
    // matches. Example: with root 0..9, child 4..6 and index 4, the root starts at 0, not 4, but
    // spans 4, so the child is checked and starts at 4, giving true.
    int gs=g.getStart();
    boolean retval=(gs == m_RecordIndex);
    if (!retval)
      {
       if (gs > m_RecordIndex) return(false);
       if (g.getStop() < m_RecordIndex) return(false);
       if (g.hasChildren())
         {
          Iterator<GroupNode> children=g.getChildIterator();
          while(children.hasNext())
            {
             if ((retval=(isGroupStart(children.next()))))
               {
                break;
               }
            }
         }
      }
    return(retval);
   }
 //----------------------------------------------------------------
 // Metadata.
 //----------------------------------------------------------------
 public String getColumnName(int idx)
   {
    return(m_Schema.getColumnName(idx));
   }
 public int getColumnIndex(String colName)
   {
    return(m_Schema.getColumnIndex(colName));
   }
 public Object[] getUniqueValues(String colName)
   {
    return(m_Table.getUniqueValues(colName));
   }
 //----------------------------------------------------------------
 // Direct data get operations.
 //----------------------------------------------------------------
 //
 // Random access method.
 //
 public Object getObject(int ridx, String colName)
   {
    Object retval=null;
    try
      {
       // The column is resolved by name through the schema. A bad row index or unknown column is
       // logged (with "getValue" in the message) and yields null.
       retval=m_Table.getRecord(ridx).getData(getColumnIndex(colName));
      }
    catch(Throwable e)
      {
       retval=null;
       m_Log.error("getValue(" + ridx + "," + colName + ") error: " + e);
      }
    return(retval);
   }
 public Object getObject(int ridx, int cidx)
   {
    Object retval=null;
    try
      {
       // Same as the by-name form but with a direct column index.
       retval=m_Table.getRecord(ridx).getData(cidx);
      }
    catch(Throwable e)
      {
       retval=null;
       m_Log.error("getValue(" + ridx + "," + cidx + ") error: " + e);
      }
    return(retval);
   }
 public GroupNode getGroup()
   {
    return(m_Table.getGroups());
   }
 public DataTable getDataTable()
   {
    return(m_Table);
   }
 public void moveToRow(int i)
   {
    throw(new UnsupportedOperationException("Can't move the index of a ReadOnlyDataCache"));
   }
 //----------------------------------------------------------------
 // Record level operations and batch get operations.
 //----------------------------------------------------------------
 public DataRecord getRecord()
   {
    // Unlike the getObject variants, this call is not guarded, so a failure propagates to the
    // caller.
    return(m_Table.getRecord(m_RecordIndex));
   }
 //
 // Return the object item.
 //
 public Object getObject(String colName)
   {
    Object retval=null;
    try
      {
       int cidx=getColumnIndex(colName);
       retval=m_Table.getRecord(m_RecordIndex).getData(cidx);
      }
    catch(Throwable e)
      {
       retval=null;
       m_Log.error("getObject(" + colName + ") error: " + e);
      }
    return(retval);
   }
 public String getString(String colName)
   {
    String retval=null;
    try
      {
       int cidx=getColumnIndex(colName);
       Object obj=m_Table.getRecord(m_RecordIndex).getData(cidx);
       // The raw value is formatted by the schema according to the column's declared type. Any
       // failure gives null.
       DataType colType=m_Schema.getColumnType(cidx);
       retval=m_Schema.format(colType,obj);
      }
    catch(Throwable e)
      {
       retval=null;
       m_Log.error("getString(" +colName + ") error: " + e);
      }
    return(retval);
   }
 public int seekTo(String columnName, Object lookup)
   {
    // Seeking would move the index, which this class does not allow.
    throw(new UnsupportedOperationException("Can't move the index of a ReadOnlyDataCache"));
   }
 /**
  * This method "filters" the cache by materializing a copy
  * holding the matching records.  The original is not changed.
  */
 public IDataCache filter(String columnName, Object lookup)
   {
    int ix=getColumnIndex(columnName);
    DataTable nc=m_Table.select(m_Table.getGroups(),ix,lookup);
    // The copy is a DataCache rather than a ReadOnlyDataCache, and it keeps this cache's name.
    return(new DataCache(m_Name,nc));
   }

 public Object lookup(String joinColumn,Object matchValue,String resultField)
   {
    Object retval=null;
    try
      {
       // Only a DataException is caught, logged as a warning with its stack, and turned into null;
       // other exceptions propagate.
       retval=m_Table.lookup(joinColumn,matchValue,resultField);
      }
    catch(DataException e)
      {
       m_Log.warn("Can't lookup(" + joinColumn + "," + matchValue + "," + resultField + "): " + e,e);
       retval=null;
      }
    return(retval);
   }

 //
 // Name of the cache.
 //
 private String m_Name;

 //
 // Underlying core data access.
 //
 private DataTable m_Table;

 //
 // Schema of the table.
 //
 private DataSchema m_Schema;

 //
 // Current record index.
 //
 private int m_RecordIndex;

 //----------------------------------------------------------------
 // Class variables.
 //----------------------------------------------------------------
 private static final ElxLoggerJ m_Log=ElxLoggerJ.getLogger(ReadOnlyDataCache.class);

}
