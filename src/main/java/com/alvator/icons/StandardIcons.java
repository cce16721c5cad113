package com.alvator.icons;

import com.alvator.ui.ImageManager;

import javax.swing.Icon;

/**
 * Icons for the common actions of the views.
 */
public class StandardIcons
  {
  /**
   * Classpath-relative, with no leading slash.
   */
  public static final String BASE = "com/alvator/icons/standard/";

  public static final Icon ZOOM_IN  = ImageManager.getIconResource(BASE + "zoom-in.png");
  public static final Icon ZOOM_OUT = ImageManager.getIconResource(BASE + "zoom-out.png");
}
