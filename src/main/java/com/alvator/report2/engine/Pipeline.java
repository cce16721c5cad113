/*
 * Contract for a report pipeline: turn a Source into a Result, expose string features such as the
 * default file extension, supply a font measurer factory, and release resources on dispose.
 */
package com.alvator.report2.engine;

import com.alvator.arch.IDisposable;
import com.alvator.graphics.font.IFontMeasurerFactory;
import com.alvator.report2.RenderException;

public interface Pipeline extends IDisposable
{	 

	/**
	 * Feature name whose value is the file extension of output, such as .pptx or .rtf.
	 */
	public static final String DEFAULT_FILE_EXTENSION = "DefaultFileExtension";

	/**
	 * Processes a Source into the Result
	 */
	public void process(Source source,Result result) throws RenderException;

	public boolean supportsFeature(String name);

	public void setFeature(String name,String value);

	public String getFeature(String name);
	
	public void dispose();
	
	public IFontMeasurerFactory getFontMeasurerFactory();
	
}
