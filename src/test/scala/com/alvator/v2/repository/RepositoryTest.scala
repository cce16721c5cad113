/*
 * Tests Repository, a file tree kept under a temporary directory. It covers lookup by absolute and
 * relative paths with "." and ".." segments, report-relative resolution, naming and parent
 * metadata, and copy, move, rename and delete on whole folders. It also checks that once the
 * repository is registered with Elixir, the SVG factory can load "repository:" URIs.
 */
package com.alvator.v2.repository

import java.io.{File, IOException}

import com.alvator.arch.Elixir
import com.alvator.report2.raw.model.RawReport
import com.alvator.svg.ElxSVGFactory
import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir

class RepositoryTest {
  /**
   * Closes the stream in finally even if the write fails, and returns the same object so calls can
   * be chained.
   */
  private def write(fo: FileObject, text: String): FileObject = {
    val os = fo.getOutputStream()
    try os.write(text.getBytes("UTF-8")) finally os.close()
    fo
  }

  @Test
  def findsFilesByAbsoluteAndRelativePaths(@TempDir dir: File): Unit = {
    val repo = new Repository(dir)
    val reports = repo.getFileJ("/").createFolder("reports")
    val report = write(reports.createData("x.rml"), "<rml/>")
    reports.createFolder("img").createData("a.png")
    // Entries created through the repository show up as real files under its root.
    assertTrue(new File(repo.root, "reports/x.rml").isFile)

    assertEquals(report, repo.getFileJ("/reports/x.rml"))
    assertEquals("<rml/>", FileUtil.getString(repo.getFileJ("reports/x.rml")))
    val raw = new RawReport()
    raw.setFileObject(report)
    // RawReport resolves "img/a.png" against the report's folder, giving "/reports/img/a.png", and
    // returns null when nothing is there.
    assertEquals("/reports/img/a.png", raw.getFile("img/a.png").getPathString)
    assertNull(raw.getFile("none.png"))
    assertEquals("/reports/x.rml", report.findJ("../reports/./x.rml").getPath.toString)
    // A ".." above the root yields None, while getFileJ gives null and findJ throws for a missing
    // target.
    assertEquals(None, report.find("/.."))
    assertNull(repo.getFileJ("/reports/none.rml"))
    assertThrows(classOf[java.io.FileNotFoundException], () => report.findJ("none.rml"))

    assertEquals(List("img", "x.rml"), reports.getChildren().map(_.getName()))
    assertEquals(Nil, report.getChildren())
    assertEquals("rml", report.getExtension())
    assertEquals("/reports", report.getParent().getPathString)
    assertEquals(None, repo.getFileJ("/").getOptParent())
  }

  @Test
  def copiesMovesRenamesAndDeletesTrees(@TempDir dir: File): Unit = {
    val repo = new Repository(dir)
    val root = repo.getFileJ("/")
    val a = root.createFolder("a")
    write(a.createFolder("sub").createData("f.txt"), "data")

    // The copy is deep, so the nested file is readable under "/b".
    val b = a.copy(root, "b")
    assertEquals("data", FileUtil.getString(repo.getFileJ("/b/sub/f.txt")))
    // After the move, the source path no longer resolves.
    b.move(a, "moved")
    assertNull(repo.getFileJ("/b"))
    assertEquals("data", FileUtil.getString(repo.getFileJ("/a/moved/sub/f.txt")))

    val f = repo.getFileJ("/a/sub/f.txt")
    // The rename updates the same object's path in place.
    f.rename("g.txt")
    assertEquals("/a/sub/g.txt", f.getPathString)
    assertEquals("data", FileUtil.getString(f))

    a.delete()
    assertNull(a.refresh())
    assertEquals(List(), root.getChildren())
  }

  @Test
  def svgFactoryReadsRepositoryURLs(@TempDir dir: File): Unit = {
    val repo = new Repository(dir)
    // Registration is what lets "repository:" URIs reach this repository, and a missing file
    // surfaces as an IOException.
    Elixir.register(classOf[Repository], repo)
    write(repo.getFileJ("/").createData("a.svg"),
      "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"10\" height=\"10\"><rect width=\"5\" height=\"5\"/></svg>")
    assertEquals("svg", ElxSVGFactory.buildFromURI("repository:/a.svg").getDocumentElement.getLocalName)
    assertThrows(classOf[IOException], () => ElxSVGFactory.buildFromURI("repository:/none.svg"))
  }
}
