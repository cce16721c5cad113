package com.alvator.report2.html

import com.alvator.arch._
import com.alvator.arch.security.Authentication

class PlainHTMLImage extends HTMLElement("img") with HTMLConstants {
	def setSrc(src: String) {
		val safesrc = if (src.startsWith("repository:"))
				// substring(11) drops the 11-character "repository:" prefix.
				webContentURL + src.substring(11)
			else src
		// The timestamp makes every URL distinct, so browsers refetch instead of reusing a cached
		// image. It joins a query the URL already has.
		val sep = if (safesrc.contains("?")) "&" else "?"
		addAttribute("src", safesrc + sep + "rnd=" + System.currentTimeMillis)
	}

	def setBounds(x: Int, y: Int, width: Int, height: Int) {
		addAttribute("width", width.toString + HTMLConstants.PX)
		addAttribute("height", height.toString + HTMLConstants.PX)
	}
	
	private def webContentURL(): String = {
		val dk = TokenHelper.forDomain(Authentication.domain).dk
		dk.getTextOrFail(Path("/url/web")) + "/dc/content"
	}
}
