/*
 * Reloads a named report data source into a table, choosing each parameter's value from the report
 * definition (after user substitution), then a render-stack property, then the parameter's
 * default. reset finds the report's data source by m_Name on the current RenderStack and resolves
 * it to a registered IDataSource through the DataSourceManager held by RenderContainer. It then
 * builds the table and rewinds to the first record. filter derives a new cache holding only the
 * records that match a column value.
 */
package com.alvator.report2.data;

import com.alvator.arch.StringUtil;
import com.alvator.data2.ArgumentMap;
import com.alvator.data2.DataException;
import com.alvator.data2.DataSourceManager;
import com.alvator.data2.DataTable;
import com.alvator.data2.DefaultPushContext;
import com.alvator.data2.IDataSource;
import com.alvator.data2.Parameter;
import com.alvator.report2.RenderContainer;
import com.alvator.report2.logical.OverrideReportSubstitution;
import com.alvator.report2.logical.RenderStack;
import com.alvator.report2.raw.model.DataSource;

import java.util.List;
import java.util.Map;

public class DataCache extends AbstractDataCache
{
 public DataCache(String dsName) throws DataException
   {
    super(dsName);
   }
 public DataCache(String dsName, Map<String,String> userParams) throws DataException
   {
    super(dsName,userParams);
   }
 public DataCache(String dsName, DataTable rt)
   {
    super(dsName,rt);
   }
 public void reset(Map<String,String> userParams) throws DataException
   {
    DataSourceManager dsm=RenderContainer.get(DataSourceManager.class);
    RenderStack rs=RenderStack.current();

    String rptdsName=m_Name;
    DataSource rptDS=rs.getDataSource(rptdsName);
    // The report must declare a data source under this cache's name; otherwise nothing can be
    // loaded.
    if (rptDS == null) throw new DataException("No datasource " + rptdsName + " to reload from");

    String dsName=rptDS.getDataSourceName();
    IDataSource ids=dsm.getDataSource(dsm,dsName);
    List<Parameter> dsParams=ids.getParameters();
    // This is true whenever the source declares any parameter, even if none of them ends up with a
    // value.
    m_HasParameters=(dsParams.size() > 0);
    
    DefaultPushContext pushContext=new DefaultPushContext();
    OverrideReportSubstitution userSubst=new OverrideReportSubstitution(userParams);

    // Set parameters.
    for (Parameter dsp : dsParams)
      {
       String dsPName=dsp.getName();
       com.alvator.report2.raw.model.Parameter rptParam=rptDS.getParameter(dsPName);
       String val=null;
       if (rptParam != null)
         {
          val=rptParam.getValue();
          String substitutedVal=ArgumentMap.substitute(val,userSubst);
          // An empty substitution result becomes null so the fallbacks below run. For example, if
          // the report value resolves to "" for the user's map, the render-stack property of the
          // same name is tried next.
          if (StringUtil.isEmpty(substitutedVal)) substitutedVal=null;
	  //its possible we know enough here to substitute the value, which will save time later
	  val=substitutedVal;
         }
       //do this after the test for isEmpty.
       //If the substitution returns "", its probably wrong
       if (val==null) val=rs.getProperty(dsPName);

       if (val == null) val=dsp.getDefaultValue();
       // A parameter with no value from any of the three sources is left unset in the push
       // context.
       if (val != null)  pushContext.setParameter(dsPName,val);
      }

    // Prepare the data
    m_Table=DataTable.build(pushContext,ids);
    m_Schema=m_Table.getSchema();
    // The schema is refreshed from the new table and the index is rewound to 0, so reading
    // restarts at the first record.
    m_RecordIndex=0;
   }
 public IDataCache filter(String cname, Object lookup)
   {
    int colIdx=getColumnIndex(cname);
    // Matching records are selected using the table's current group tree, and the result is
    // wrapped in a new cache under the same name.
    DataTable rt=m_Table.select(m_Table.getGroups(),colIdx,lookup);
    return(new DataCache(m_Name,rt));
   }
}
