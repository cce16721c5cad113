/*
 * Tests text lookups of the domain keeper under the pipeline path, and Path's joining and
 * extension rules.
 */
package com.alvator.arch

import com.alvator.arch.security.Authentication
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class DomainKeeperTest {

  /** Looks pipelines up the way ZKPipelineFactory does. */
  @Test def resolvesPipelineClassPerMimeType(): Unit = {
    val dk = TokenHelper.forDomain(Authentication.domain).dk
    val pipelines = Path("/module/rml/pipeline")
    def pipeline(mime: String) = dk.getText(pipelines / mime).map(_.trim)

    assertEquals(Some("com.alvator.report2.engine.XLSPipeline"), pipeline(MimeTypes.EXCEL.value))
    assertEquals(Some("com.alvator.report2.engine.RTFPipeline2"), pipeline(MimeTypes.RTF.value))
    assertEquals(Some("com.alvator.report2.engine.PrintPipeline"), pipeline(MimeTypes.PRINT.value))
    assertEquals(Some("com.alvator.report2.engine.PPTPipeline"),
      pipeline("application/vnd.openxmlformats-officedocument.presentationml.presentation"))

    assertTrue(dk.exists(pipelines / MimeTypes.EXCEL.value))
    // The slash in a MIME type nests the path, so "application" exists as a node; the pipeline
    // node itself gives no text, and getTextOrFail throws where getText gives None.
    assertTrue(dk.exists(pipelines / "application"))
    assertFalse(dk.exists(pipelines / "application/x-none"))
    assertEquals(None, dk.getText(pipelines))
    assertThrows(classOf[NoSuchElementException], () => dk.getTextOrFail(pipelines / "application/x-none"))
    // An unknown domain fails at once.
    assertThrows(classOf[IllegalArgumentException], () => TokenHelper.forDomain("no-such-domain"))
  }

  @Test def pathsJoinAndChangeExtension(): Unit = {
    // Trailing and doubled slashes collapse when joining.
    assertEquals(Path("/a/b/c"), Path("/a/") / "b//c")
    assertEquals("/a/b/c", (Path("/a") / "b/c").toString)
    assertEquals("report.pdf", Path("/r/report.docx").withExtension(".pdf").name())
    // Only the part after the last dot is replaced; a name without a dot, or with only a leading
    // one as in ".profile", gets the extension appended.
    assertEquals(Path("/r/report.v2.zip"), Path("/r/report.v2.docx").withExtension(".zip"))
    assertEquals("README.pdf", Path("/README").withExtension(".pdf").name())
    assertEquals(".profile.pdf", Path("/.profile").withExtension(".pdf").name())
  }
}
