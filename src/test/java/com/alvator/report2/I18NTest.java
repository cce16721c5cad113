/*
 * Checks texts of the report bundles and that I18NName shows the id when a bundle lacks the key.
 */
package com.alvator.report2;

import static org.junit.jupiter.api.Assertions.*;

import com.alvator.i18n.Bundle;
import com.alvator.i18n.I18NName;
import com.alvator.i18n.I18NUtilJ;

import org.junit.jupiter.api.Test;

class I18NTest
{
	@Test
	void bundlesGiveTheirTextAndFallBackToArch()
	{
		assertEquals("Report not found", I18N.ERD.getString("RMLValidator.ReportNotFound"));
		assertEquals("Dot Dash", I18N.ERD_MAP.getString("BorderStyle.DotDash"));
		// The raw text keeps the doubled quote; fetched from ARCH with an argument, '' becomes '
		// and {0} becomes a.svg.
		assertEquals("Can''t read the file {0}", I18N.ERD_MAP.getString("Error.CANT_READ_FILE_X"));
		assertEquals("Can't read the file a.svg",
			I18NUtilJ.getString(Bundle.ARCH, "Error.CANT_READ_FILE_X", new Object[] {"a.svg"}));
		// a choice whose key the bundle lacks shows its id
		assertEquals("odd", I18NName.apply("odd", I18N.ERD, "No.such.key").toString());
	}
}
