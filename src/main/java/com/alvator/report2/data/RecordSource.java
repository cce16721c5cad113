/*
 * Wraps a parent data source and, on the first tabulate call, materializes it into a DataTable.
 * From then on, name, description, type, schema and pushTo are served by that table. Grouping
 * takes two steps: setSortField adds a group definition (tabulating first), and sortAndGroup
 * computes the groups and attaches them to the table. Calling sortAndGroup before any setSortField
 * leaves the table unchanged. After tabulation the parent reference is released, so every query
 * depends on the table.
 */
package com.alvator.report2.data;

import com.alvator.arch.ElxLoggerJ;
import com.alvator.data2.AbstractDataSource;
import com.alvator.data2.DataException;
import com.alvator.data2.DataListener;
import com.alvator.data2.DataSchema;
import com.alvator.data2.DataTable;
import com.alvator.data2.IDataSource;
import com.alvator.data2.PushContext;
import com.alvator.data2.grouping.GroupDataSource2;
import com.alvator.data2.grouping.GroupDefinition;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The RecordSource class is a "layering" implementation of the
 * IDataSource interface.  While it does grouping for the user
 * directly, the "data source" signature at this level represents
 * the input data source for which other higher order constructs
 * (e.g., DataCache) can act upon.
 */
public class RecordSource extends AbstractDataSource
{
 /**
  * No data is read here; loading is deferred until tabulate.
  */
 public RecordSource(PushContext pushContext,IDataSource ds) throws DataException
   {
    m_PushContext=pushContext;
    m_ParentDataSource=ds;
   }
 public IDataSource getSource()
   {
    IDataSource retval=null;
    // This returns the materialized table once it exists, otherwise the original parent source.
    if (m_DataTable!=null) retval=m_DataTable;
    else retval=m_ParentDataSource;
    return(retval);
   }
 //
 // Tabulates the data if needed and adds a group definition.
 //
 public void setSortField(String sortColumn,String gSortField1,String gSortField2,String gSortField3) throws DataException
   {
    // Tabulating first guarantees that m_GroupDataSource exists before the definition is added.
    tabulate();
    GroupDefinition gd=new GroupDefinition(sortColumn,gSortField1,gSortField2,gSortField3);
    m_GroupDataSource.group(gd);
   }
 public void sortAndGroup(PushContext pushContext) throws DataException
   {
    // Already tabulated. Sort the group
    if (m_DataTable!=null && m_GroupDataSource.getGroupCount() > 0)
      {
       m_GroupDataSource.doGrouping(pushContext);
       // The computed group tree replaces the table's groups.
       m_DataTable.setGroups(m_GroupDataSource.getGroups());
      }
   }
 //
 // Materializes the parent data source into a table once.
 //
 public void tabulate() throws DataException
   {
    // Only the first call builds the table; later calls do nothing.
    if (m_DataTable==null)
      {
       // A static counter shared by all instances tags the begin and end log lines so they can be
       // paired.
       int tabulateId=m_TabulateId.incrementAndGet();
       m_Log.debug("Tabulating data begin " + tabulateId);
       m_DataTable=DataTable.build(m_PushContext,m_ParentDataSource);
       m_Log.debug("Tabulating data end " + tabulateId);
       // The parent's description is copied onto the table so getDescription reports the same
       // value after tabulation.
       m_DataTable.setDescription(m_ParentDataSource.getDescription());
       // The parent is dropped once materialized, which is why every accessor checks m_DataTable
       // first.
       m_ParentDataSource=null;
       // The grouping helper is bound to the new table.
       m_GroupDataSource=new GroupDataSource2("ER",m_DataTable);
      }
   }
 public void dispose()
   {
    m_PushContext=null;
    m_ParentDataSource=null;
    m_DataTable=null;
    m_GroupDataSource=null;
   }
 //----------------------------------------------------------------
 // IDataSource
 //----------------------------------------------------------------
 public String getName()
   {
    // Before tabulation the name comes from the parent; afterwards it comes from the table.
    if (m_DataTable!=null) return(m_DataTable.getName());
    return(m_ParentDataSource.getName());
   }
 public String getDescription()
   {
    if (m_DataTable!=null) return(m_DataTable.getDescription());
    else return(m_ParentDataSource.getDescription());
   }
 public String getType()
   {
    if (m_DataTable!=null) return(m_DataTable.getType());
    else return(m_ParentDataSource.getType());
   }
 public DataSchema getSchema()
   {
    if (m_DataTable!=null) return(m_DataTable.getSchema());
    else return(m_ParentDataSource.getSchema());
   }
 public void pushTo(PushContext pushContext,DataListener dl) throws DataException
   {
    if (m_DataTable!=null) m_DataTable.pushTo(pushContext,dl);
    else m_ParentDataSource.pushTo(pushContext,dl);
   }

 private PushContext m_PushContext;
 private IDataSource m_ParentDataSource;
 private DataTable m_DataTable;
 private GroupDataSource2 m_GroupDataSource;

 private final ElxLoggerJ m_Log=ElxLoggerJ.getLogger(RecordSource.class);
 private static AtomicInteger m_TabulateId=new AtomicInteger();
}
