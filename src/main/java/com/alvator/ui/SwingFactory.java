package com.alvator.ui;

import javax.swing.JToolBar;

/**
 * Builds Swing components with the program's common settings.
 */
public class SwingFactory
{
    /**
     * A horizontal tool bar that stays docked in the panel that holds it.
     */
    public static JToolBar newToolBar()
    {
        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        return toolBar;
    }
}
