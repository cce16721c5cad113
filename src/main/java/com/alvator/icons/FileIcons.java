package com.alvator.icons;

import com.alvator.ui.ImageManager;

import javax.swing.Icon;

/**
 * Icons for the repository's file types.
 */
public class FileIcons
  {
  /**
   * Classpath-relative, with no leading slash.
   */
  public static final String BASE = "com/alvator/icons/file/";

  public static final Icon CHART_FILE = ImageManager.getIconResource(BASE + "chart.png");
  public static final Icon SVG_FILE   = ImageManager.getIconResource(BASE + "svg.png");
}
