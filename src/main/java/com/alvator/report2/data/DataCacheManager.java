/*
 * Resolves cache names and creates DataCache instances for the cache manager. A string name
 * beginning with "=" is evaluated by the current render stack's script engine, and the result may
 * be any object. Caches are built either around an existing table, named after it, or by loading a
 * data source by name with user parameters.
 */
package com.alvator.report2.data;

import com.alvator.data2.DataException;
import com.alvator.data2.DataTable;
import com.alvator.report2.logical.RenderStack;

import java.util.Map;

public class DataCacheManager extends AbstractDataCacheManager
{
 //
 // Names starting with "=" are evaluated by the script engine.
 //
 public Object getCacheName(Object name)
   {
    if (name instanceof String)
      {
       String cName=(String)name;
       if (cName.startsWith("="))
         {
          RenderStack rs=RenderStack.current();
          name=rs.getScriptEngine().evaluate(cName);
         }
      }
    return(name);
   }
 protected IDataCache newCache(DataTable rt)
   {
    return(new DataCache(rt.getName(),rt));
   }
 protected IDataCache newCache(String dsName,Map<String,String> parms) throws DataException
   {
    return(new DataCache(dsName,parms));
   }
}
