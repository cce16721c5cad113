package com.alvator.arch;

import com.alvator.v2.repository.FileObject;

import java.beans.PropertyChangeListener;
import java.io.IOException;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A view of a repository file shown as a panel of the program's window.
 */
public interface IPanelView extends IDisposable
{
	String getName();

	Icon getIcon();

	JComponent getComponent();

	FileObject getFileObject();

	boolean canSave();

	boolean canSaveAs();

	void save() throws IOException;

	void saveAs(FileObject file) throws IOException;

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
