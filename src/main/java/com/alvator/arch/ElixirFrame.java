package com.alvator.arch;

import javax.swing.JFrame;

/**
 * The program's main window, registered with {@link Elixir}.
 */
public interface ElixirFrame
{
	JFrame getFrame();
}
