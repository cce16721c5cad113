/*
 * Describes the chart file type to the repository layer: the constructor hands the name "Chart",
 * the extension "cml", the chart icon and a data flavor to FileType, and the overrides supply the
 * actions for a given file. The properties action and the single popup action are each a new
 * OpenChartProperties bound to that file object. When run, it logs the file path and shows a
 * dialog owned by the application frame.
 */
package com.alvator.chart2;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElixirFrame;
import com.alvator.arch.ElxLoggerJ;
import com.alvator.arch.repository.FileType;
import com.alvator.icons.FileIcons;
import com.alvator.v2.repository.FileObject;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JDialog;

public class ChartFileType extends FileType
{
    /**
     * Uses the same MIME string as MIME_TYPE, so the two must be changed together.
     */
    public static final DataFlavor CHART_FLAVOR = new DataFlavor("application/x-chart",null);

    public static final String MIME_TYPE = "application/x-chart";

    private static final ElxLoggerJ m_Log = ElxLoggerJ.getLogger(ChartFileType.class);

    public static final Icon ICON = FileIcons.CHART_FILE;
    
    public ChartFileType()
    {
        super("Chart","cml",ICON, CHART_FLAVOR);
    }
    
    public Action getAddAction(FileObject context)
    {
        return null;
    }

    public Action getPropertiesAction(FileObject context)
    {
        return new OpenChartProperties(context);
    }

    public Action[] getPopupActions(FileObject context)
    {
        return new Action[] { new OpenChartProperties(context) };
    }

    private static class OpenChartProperties extends AbstractAction
    {
        private FileObject m_FileObject;

        public OpenChartProperties(FileObject context)
        {
            super("Open Properties...");
            m_FileObject = context;
        }

        public void actionPerformed(ActionEvent ev)
        {
            m_Log.info("open properties "+m_FileObject.getPath());
            ElixirFrame frame = Elixir.get(ElixirFrame.class);
            // The owner frame comes from the Elixir lookup, and each run of the action creates a
            // new dialog rather than reusing one.
            JDialog d = new JDialog(frame.getFrame(),"Edit Chart Properties");
            d.setVisible(true);
        }
    }
}
