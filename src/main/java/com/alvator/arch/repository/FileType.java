package com.alvator.arch.repository;

import com.alvator.arch.IPanelView;
import com.alvator.arch.MimeType;
import com.alvator.v2.repository.FileObject;

import java.awt.datatransfer.DataFlavor;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * A kind of repository file, known by its extension: its name, icon, data flavor, MIME type, the
 * actions offered on its files and the view that shows one. Each file type registers itself by
 * extension when it is built, and {@link #getFileType(String)} finds it for a file.
 */
public abstract class FileType
{
    public FileType(String name, String extension, Icon icon, DataFlavor flavor)
    {
        m_Name = name;
        m_Extension = extension;
        m_Icon = icon;
        m_DataFlavor = flavor;
        synchronized (s_Types) {
            s_Types.put(extension, this);
        }
    }

    /**
     * The file type last built for this extension (no dot), or null.
     */
    public static FileType getFileType(String extension)
    {
        synchronized (s_Types) {
            return s_Types.get(extension);
        }
    }

    public String getName()
    {
        return m_Name;
    }

    public String getExtension()
    {
        return m_Extension;
    }

    public Icon getIcon()
    {
        return m_Icon;
    }

    public DataFlavor getDataFlavor()
    {
        return m_DataFlavor;
    }

    /**
     * The MIME type of the data flavor, without its parameters: "application/x-chart" for a flavor
     * built from that string.
     */
    public MimeType getMimeType()
    {
        return new MimeType(m_DataFlavor.getPrimaryType() + "/" + m_DataFlavor.getSubType());
    }

    /**
     * The action that adds a file of this type to the folder, or null when there is none.
     */
    public abstract Action getAddAction(FileObject parent);

    /**
     * The action that shows the file's properties, or null when there is none.
     */
    public abstract Action getPropertiesAction(FileObject file);

    public abstract Action[] getPopupActions(FileObject file);

    /**
     * The view that shows the file. A file type that has no view of its files gives null, as does
     * one whose view can't be built.
     */
    public IPanelView createView(FileObject file)
    {
        return null;
    }

    private final String m_Name;
    private final String m_Extension;
    private final Icon m_Icon;
    private final DataFlavor m_DataFlavor;

    private static final Map<String, FileType> s_Types = new HashMap<String, FileType>();
}
