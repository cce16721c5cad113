package com.alvator.arch.repository;

import com.alvator.arch.Elixir;
import com.alvator.arch.ElixirFrame;
import com.alvator.arch.IPanelView;
import com.alvator.v2.repository.FileObject;

import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Actions that any file type can offer on its repository files.
 */
public class BasicRepositoryActions
{
    /**
     * An action that opens the file in the view of its file type (found by the file's extension),
     * in a window owned by the program's frame. The view is disposed when the window closes.
     */
    public static Action getOpenFile(FileObject file)
    {
        return new OpenFile(file);
    }

    private static class OpenFile extends AbstractAction
    {
        public OpenFile(FileObject file)
        {
            super("Open");
            m_File = file;
        }

        public void actionPerformed(ActionEvent ev)
        {
            FileType type = FileType.getFileType(m_File.getExtension());
            if (type == null) {
                Elixir.warn("No file type for " + m_File.getPathString());
                return;
            }
            final IPanelView view = type.createView(m_File);
            if (view == null) {
                return;
            }
            ElixirFrame frame = Elixir.get(ElixirFrame.class);
            JFrame owner = frame == null ? null : frame.getFrame();
            JDialog d = new JDialog(owner, view.getName());
            d.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            d.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosed(WindowEvent e)
                {
                    view.dispose();
                }
            });
            d.getContentPane().add(view.getComponent());
            d.pack();
            d.setVisible(true);
        }

        private final FileObject m_File;
    }
}
