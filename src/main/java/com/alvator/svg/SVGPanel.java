/*
 * Read-only tab view of a repository SVG file. The constructor loads the document through
 * ElxSVGFactory with the "repository:" prefix and puts the canvas in a scroll pane. A toolbar
 * holds zoom buttons bound to the canvas's own actions. setCurrent suspends canvas processing
 * while the tab is hidden and resumes it when the tab is shown again. Saving is reported as
 * unavailable and the save methods do nothing.
 */
package com.alvator.svg;

import com.alvator.arch.Elixir;
import com.alvator.arch.IPanelView;
import com.alvator.icons.StandardIcons;
import com.alvator.report2.I18N;
import com.alvator.ui.CurrentTab;
import com.alvator.ui.SwingFactory;
import com.alvator.v2.repository.FileObject;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.swing.JSVGScrollPane;
import org.apache.batik.swing.svg.SVGUserAgentGUIAdapter;
import org.w3c.dom.svg.SVGDocument;

/**
 * A Panel viewer for SVG files, using the Batik SVG canvas.
 */
public class SVGPanel implements IPanelView, CurrentTab {

    /**
     * A load failure is caught and reported, and the panel is still assembled around an empty
     * canvas. Only the construction of the canvas and toolbar can still throw.
     */
    public SVGPanel(FileObject file) throws IOException {

        m_File = file;

        // set the layout
        m_Panel.setLayout(new BorderLayout());

        // now create our canvas to show the GUI
        SVGUserAgentGUIAdapter gui = new SVGUserAgentGUIAdapter(m_Panel);
        m_Canvas = new SVGCanvas(gui);
        // Lets the user drag the view to pan the image.
        m_Canvas.setEnablePanInteractor(true);

        // read the svg file into the canvas
        try {
            // the uri prefix lets the ElxSVGFactory know to get an input stream
            // from the repository
            SVGDocument doc = ElxSVGFactory.buildFromURI("repository:" + file.getPath());
            m_Canvas.setSVGDocument(doc);
        } catch (Exception e) {
            // The localized message has the exception's text appended and is passed to
            // Elixir.error together with the exception.
            Elixir.error(I18N.ERD.getString("SVGPanel.error-load-svg") + e, e);
        }

        // now wrap the canvas in a scrollpane (so we can see the whole thing)
        JSVGScrollPane scroll = new JSVGScrollPane(m_Canvas);
        // Removing the border lets the scroll pane fill the center of the panel.
        scroll.setBorder(null);

        m_Panel.add(scroll, BorderLayout.CENTER);

        JToolBar toolbar = SwingFactory.newToolBar();
        ActionMap map = m_Canvas.getActionMap();
        // The buttons reuse the canvas's "ZoomIn" and "ZoomOut" actions from its ActionMap.
        // Zooming is therefore done by the canvas, and the icons replace any the actions provide.
        JButton zoomIn = new JButton(map.get("ZoomIn"));
        zoomIn.setIcon(StandardIcons.ZOOM_IN);
        // Zero insets keep the icon-only buttons compact.
        zoomIn.setMargin(new Insets(0, 0, 0, 0));
        JButton zoomOut = new JButton(map.get("ZoomOut"));
        zoomOut.setIcon(StandardIcons.ZOOM_OUT);
        zoomOut.setMargin(new Insets(0, 0, 0, 0));
        toolbar.add(zoomIn);
        toolbar.add(zoomOut);

        m_Panel.add(toolbar, BorderLayout.NORTH);
    }

    @Override
    public void setCurrent(boolean current) {
        // Suspending on hide and resuming on show keeps a background tab from going on with canvas
        // processing.
        if (current) {
            m_Canvas.resumeProcessing();
        } else {
            m_Canvas.suspendProcessing();
        }
    }

    @Override
    public String getName() {
        return m_File.getPathString();
    }

    @Override
    public Icon getIcon() {
        return SVGFileType.ICON;
    }

    @Override
    public JComponent getComponent() {
        return m_Panel;
    }

    @Override
    public FileObject getFileObject() {
        return m_File;
    }

    @Override
    public boolean canSave() {
        // Both canSave and canSaveAs are false, matching the empty save and saveAs below.
        return false;
    }

    @Override
    public boolean canSaveAs() {
        return false;
    }

    @Override
    public void save() throws IOException {

    }

    @Override
    public void saveAs(FileObject file) throws IOException {

    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        // The list is created on the first add. ArrayList keeps duplicates, and remove drops only
        // the first match.
        if (m_Listeners == null) {
            m_Listeners = new ArrayList<>();
        }
        m_Listeners.add(listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        if (m_Listeners != null) {
            m_Listeners.remove(listener);
        }
    }

    @Override
    public void dispose() {

    }

    /**
     * Initialized with the field, before the constructor body runs, so the constructor can set its
     * layout and pass it to the user agent.
     */
    private final JPanel m_Panel = new JPanel();
    private FileObject m_File;
    private JSVGCanvas m_Canvas;
    private List<PropertyChangeListener> m_Listeners;
}
