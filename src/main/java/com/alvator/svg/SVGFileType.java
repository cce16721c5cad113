/*
 * Registers SVG files with the repository: name, "svg" extension, icon, drag-and-drop data flavor
 * and mime type. The only popup action opens the file. There is no add or properties action.
 * Opening a file builds an SVGPanel, and a failure while building it is reported to the user and
 * yields no view.
 */
package com.alvator.svg;

import com.alvator.arch.Elixir;
import com.alvator.arch.IPanelView;
import com.alvator.arch.MimeType;
import com.alvator.arch.MimeTypes;
import com.alvator.arch.repository.BasicRepositoryActions;
import com.alvator.arch.repository.FileType;
import com.alvator.i18n.Bundle;
import com.alvator.i18n.I18NUtilJ;
import com.alvator.icons.FileIcons;
import com.alvator.v2.repository.FileObject;

import java.awt.datatransfer.DataFlavor;

import javax.swing.Action;
import javax.swing.Icon;

/**
 * Provides repository actions for SVG file types.
 *
 */
public class SVGFileType extends FileType {

    public SVGFileType() {
        // ICON and TEMPLATE_FLAVOR are static, so they are initialized with the class before this
        // constructor passes them on.
        super("SVG File", "svg", ICON, TEMPLATE_FLAVOR);            //NON-NLS
    }

    @Override
    public MimeType getMimeType() {
        return MimeTypes.SVG_ZIP();
    }

    @Override
    public Action getAddAction(final FileObject parent) {
        return null;                                        // no add action
    }

    @Override
    public Action getPropertiesAction(final FileObject file) {
        return null;                                        // no properties
    }

    @Override
    public Action[] getPopupActions(final FileObject file) {
        // One-element array, so the popup menu holds only the open action.
        return new Action[] {
                BasicRepositoryActions.getOpenFile(file),
        };
    }

    @Override
    public IPanelView createView(final FileObject file) {
        try {
            return new SVGPanel(file);
        } catch (Exception e) {
            final String msg = "Error.CANT_READ_FILE_X";        //NON-NLS
            // The message key is localized through the ARCH bundle with the file name as its
            // single argument, and the exception goes with it. The method then returns null, so
            // the caller receives no view.
            Elixir.error(I18NUtilJ.getString(Bundle.ARCH, msg, new Object[] {file.getName()}), e);
            return null;
        }
    }

    // data flavor for 'SVG' files
    public static final DataFlavor TEMPLATE_FLAVOR = new DataFlavor(MimeTypes.SVG_ZIP().value(), null);

    /**
     * Shared with SVGPanel.getIcon, so the file type and its open tab show the same icon.
     */
    public static final Icon ICON = FileIcons.SVG_FILE;
}
