/*
 * Loads a fixed set of output-format icons through ImageManager.getIconResource, using resource
 * paths built from two base folders.
 */
package com.alvator.icons;

import com.alvator.ui.ImageManager;

import javax.swing.Icon;

/**
 * Convenience class for rendering type icons
 */
public class RenderIcons
  {
  /**
   * Folder prefix used only by RENDERER_IMAGE; it ends with a slash so that file names can be
   * appended directly.
   */
  public static final String BASE = "com/alvator/icons/render/";
  /**
   * Folder prefix for every other icon below.
   */
  public static final String BASE2 = "com/alvator/icons/render2/";

  /**
   * All of these constants are created during class initialization, so every icon is loaded the
   * first time the class is used, even if only one is needed.
   */
  public static final Icon RENDERER_IMAGE = ImageManager.getIconResource(BASE  + "renderer-image.png");
  public static final Icon CSV            = ImageManager.getIconResource(BASE2 + "csv.png");
  public static final Icon GLINT          = ImageManager.getIconResource(BASE2 + "glint.png");
  public static final Icon HTML           = ImageManager.getIconResource(BASE2 + "html.png");
  public static final Icon HTML_ZIP       = ImageManager.getIconResource(BASE2 + "htmlzip.png");
  public static final Icon IMAGE          = ImageManager.getIconResource(BASE2 + "image.png");
  public static final Icon IML            = ImageManager.getIconResource(BASE2 + "iml.png");
  public static final Icon LPT            = ImageManager.getIconResource(BASE2 + "lpt.png");
  public static final Icon ODS            = ImageManager.getIconResource(BASE2 + "ods.png");
  public static final Icon PCL            = ImageManager.getIconResource(BASE2 + "pcl.png");
  public static final Icon PDF            = ImageManager.getIconResource(BASE2 + "pdf.png");
  public static final Icon POWERPOINT     = ImageManager.getIconResource(BASE2 + "powerpoint.png");
  public static final Icon PRINTER        = ImageManager.getIconResource(BASE2 + "printer.png");
  public static final Icon PS             = ImageManager.getIconResource(BASE2 + "ps.png");
  public static final Icon RTF            = ImageManager.getIconResource(BASE2 + "rtf.png");
  public static final Icon SVG            = ImageManager.getIconResource(BASE2 + "svg.png");
  public static final Icon WORD           = ImageManager.getIconResource(BASE2 + "word.png");
  /**
   * The file here is xls.png, not excel.png; constant names and file names also differ for
   * HTML_ZIP.
   */
  public static final Icon EXCEL          = ImageManager.getIconResource(BASE2 + "xls.png");
  public static final Icon XML            = ImageManager.getIconResource(BASE2 + "xml.png");
}
