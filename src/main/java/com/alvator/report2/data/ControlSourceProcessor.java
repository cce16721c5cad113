package com.alvator.report2.data;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.util.URLLoader;
import com.alvator.data2.ArgumentMap;
import com.alvator.data2.Data;
import com.alvator.data2.DataException;
import com.alvator.data2.DataTable;
import com.alvator.data2.DataType;
import com.alvator.data2.GroupNode;
import com.alvator.data2.function.Function;
import com.alvator.data2.function.IFunctionFactory;
import com.alvator.data2.function.RangedFunction;
import com.alvator.glint.EyeReader;
import com.alvator.report2.RenderContainer;
import com.alvator.report2.logical.DataHolder;
import com.alvator.report2.logical.RenderStack;
import com.alvator.report2.logical.ReportSubstitution;
import com.alvator.report2.raw.model.ControlSource;
import com.alvator.report2.script.ScriptEngine;
import com.alvator.util.CharUtil;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.imageio.ImageIO;

/**
 * Processes a ControlSource object.
 */
public class ControlSourceProcessor {
	
    /**
     * Data type for script data.
     */
    public final static DataType SCRIPT_DATA_TYPE = DataType.DOUBLE;

    /**
     * Gets the data associated with the control.
     * @param cs the control source
     * @return the data object, or <code>null</code>
     */
    public static Object getData(ControlSource cs) {
    	// Type names are case-sensitive; a null or unknown type yields null.
    	String type = cs.getType();
    	
    	if ("Field".equals(type)) {
    		return getFieldData(cs);
    	} else if ("Operation".equals(type)) {
    		return getOperationData(cs);
    	} else if ("Script".equals(type)) {
    		return getScriptData(cs);
    	} else if ("URL".equals(type)) {
    		return getURLData(cs);
    	} else if ("Literal".equals(type)) {
    		return getLiteralData(cs);
    	} else {
    		return null;
    	}
    }

    /**
     * Processes a field action.
     * @param cs the control source
     * @return the data object resulting from the field action
     */
    protected static Object getFieldData(ControlSource cs) {
    	Data data = RenderStack.current().getContext().getData();
    	String dsname = cs.getDataSource();

    	// Without a data source, the field is read from the current row of the render context's
    	// data.
    	if (dsname == null)
        	return data.getObject(cs.getField());

    	IDataCache cache = null;
    	IDataCacheManager cacheMgr = RenderContainer.get(IDataCacheManager.class);
    	Object result = null;

    	try {
    		Object cacheName = cacheMgr.getCacheName(dsname);

    		if (cacheMgr.hasCache(cacheName))
    			cache = cacheMgr.getCache(cacheName);
    		else {
				// The cache name must be a String here, and the load properties come from the
				// DataHolder built from that name.
				DataHolder params = new DataHolder((String)cacheName);

    			cache = cacheMgr.loadCache(dsname, params.getProperties());
    		}

    		// Reads the field at the cache's current record.
    		result = cache.getObject(cs.getField());
    	} catch (DataException de) {
    		m_Log.error("Can't access cache named " + dsname);
    	}

    	return result;
    }

    /**
     * Processes an operation action.
     * @param cs the control source
     * @return the data object
     */
	protected static Object getOperationData(ControlSource cs) {
    	Data data = RenderStack.current().getContext().getData();
    	String dsname = cs.getDataSource();

    	if (dsname == null) {
        	DataTable table = data.getDataTable();
    		int column = table.getColumnIndex(cs.getField());

    		if (column >= 0) {
    			Object result = null;
    			GroupNode group = null;

    			// Determine extents
    			String range = cs.getRange();
    			// Any range other than "Group", including null, covers the whole table.
    			if ("Group".equals(range))
    				group = data.getGroup();
    			else // whole table
					group = table.getGroups();

    			// Adjust extents if running value
    			if (cs.isRunningValue()) {
    				// The copy keeps the shared group node unchanged. A group 10–19 at record 14
    				// becomes 10–14, giving a value up to the current row.
    				group = copyGroup(group);
    				group.setStop(data.getRecordIndex());
    			}

    			// Do the operation
    			Function f = Elixir.get(IFunctionFactory.class).getFunction(table.getSchema().getColumnType(column), cs.getOperation());
    			
    			// A ranged function is first prepared over the whole group, then applied to a
    			// one-row group at the current record.
    			if (f instanceof RangedFunction) {
    				table.setRange((RangedFunction)f, group, column);
					group = new GroupNode(data.getRecordIndex(),data.getRecordIndex());
    	    		result = table.apply(f, group, column);
    			} else {
	    			result = table.apply(f, group, column);	    			
    			}
    			
        		return result;
        	} else {
        		// Unknown fields yield null.
        		m_Log.warn("getObject: No object found: " + cs.getField());
        	}
    	} else {
        	IDataCache cache = null;
        	IDataCacheManager cacheMgr = RenderContainer.get(IDataCacheManager.class);
        	Object result = null;

        	try {
        		Object cacheName = cacheMgr.getCacheName(dsname);

        		if (cacheMgr.hasCache(cacheName))
        			cache = cacheMgr.getCache(cacheName);
        		else {
    				DataHolder params = new DataHolder((String)cacheName);

        			cache = cacheMgr.loadCache(dsname, params.getProperties());
        		}

            	DataTable table = cache.getDataTable();
        		int column = table.getColumnIndex(cs.getField());
        		if (column < 0) {
        			// Unknown fields yield null.
        			m_Log.warn("getObject: No object found: " + cs.getField());
        			return null;
        		}
        		
        		// Determine extents
        		String range = cs.getRange();
    			GroupNode group = null;
    			
        		if ("Group".equals(range))
        			group = cache.getGroup();
        		else // whole table
					group = table.getGroups();

        		// Adjust extents if looking for a running value
				if (cs.isRunningValue()) {
        			group = copyGroup(group);
    				group.setStop(cache.getRecordIndex());
				}

				// Do the operation
				Function f = Elixir.get(IFunctionFactory.class).getFunction(table.getSchema().getColumnType(column), cs.getOperation());
    			if (f instanceof RangedFunction) {
    				table.setRange((RangedFunction)f, group, column);
					group = new GroupNode(cache.getRecordIndex(),cache.getRecordIndex());
    	    		result = table.apply(f, group, column);
    			} else {
	    			result = table.apply(f, group, column);	    			
    			}
    		} catch (DataException de) {
        		m_Log.error("Can't access cache named " + dsname);
    		}

    		return result;
    	}

        return null;
    }

    /**
     * Creates a copy of a group node with the same start and stop.
     * 
     * @param gn the group node to copy
     * @return the copy
     */
    private static GroupNode copyGroup(GroupNode gn) {
    	return new GroupNode(gn.getStart(), gn.getStop());
    }

    /**
     * Processes a script action.
     * @param cs the control source
     * @return the data object
     */
    protected static Object getScriptData(ControlSource cs) {
    	ScriptEngine seng = RenderStack.current().getScriptEngine();
    	String text = cs.getText();

    	// Only one leading "=" is removed before evaluation as JavaScript.
    	if (text.startsWith("="))
    		text = text.substring(1);

    	return seng.evaluate("javascript", "ControlSource", text);
    }

    /**
     * Processes an URL action.
     * @param cs the control source
     * @return the data object
     */
    protected static Object getURLData(ControlSource cs) {
    	Object result = null;
    	String urlStr = cs.getURL();
    	
    	// Placeholders are replaced before loading, but the error message shows the unsubstituted
    	// URL.
    	urlStr = ArgumentMap.substitute(urlStr, new ReportSubstitution());
    	
    	InputStream is = null;
    	try {
    		is = URLLoader.getInputStream(urlStr);
    		// Unrecognised URL types, and any load failure, yield null.
    		if ("Text".equals(cs.getURLType())) {
    			String sep = System.getProperty("line.separator");
    			StringBuilder sb = new StringBuilder();
    			// Read with the platform default charset. Each line, including the last, ends with
    			// the platform line separator.
    			BufferedReader in = new BufferedReader(new InputStreamReader(is));
    			String str = null;

    			while ((str = in.readLine()) != null) {
    				sb.append(str).append(sep);
    			}

    			result = sb.toString();
    		} else if ("Image".equals(cs.getURLType())) {
    			result = ImageIO.read(is);
    		} else if ("Glint".equals(cs.getURLType())) {
    			result = new EyeReader(is);
    		}
    	} catch (Exception e) {
    		m_Log.error("Can't process ControlSource URL: " + cs.getURL() + " type=" + cs.getURLType());
    	} finally {
    		if (is != null) {
    			try {
    				is.close();
    			} catch (IOException ie) {
    				; // do nothing
    			}
    		}
    	}
    	
    	return result;
    }

    /**
     * Processes a literal action.
     * @param cs the control source
     * @return the data object
     */
    protected static Object getLiteralData(ControlSource cs) {
    	String lit = cs.getText();
    	
    	// RTF text is returned as is, without decoding or substitution
    	if (lit.trim().startsWith("{\\rtf1"))
    		return lit;
    	
    	// Decoding runs before substitution, so values inserted by substitution are not decoded.
    	lit = CharUtil.decodeSlashU(lit);

    	return ArgumentMap.substitute(lit, new ReportSubstitution());
    }

	// Private members
	//
    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ControlSourceProcessor.class);
}
