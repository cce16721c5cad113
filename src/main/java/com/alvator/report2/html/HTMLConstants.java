package com.alvator.report2.html;

/**
 * Units and image size modes of the HTML output. One pixel of a page is one point (20 twips).
 */
public interface HTMLConstants {
	public static final int TWIPS_PER_PIXEL = 20;
	public static final String PX = "px";

	public static final String SIZE_CLIP = "Clip";
	public static final String SIZE_STRETCH = "Stretch";
	public static final String SIZE_ZOOM = "Zoom";
}
