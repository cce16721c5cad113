package com.alvator.v2.repository

import java.io.File

/**
 * The repository of reports, stylesheets, images, data sources and templates, rooted at a local
 * folder. Paths run from its root: "/reports/x.rml"; a path without a leading "/" is read from the
 * root as well.
 */
class Repository(rootFolder: File) {
  private[repository] val root: File = rootFolder.getAbsoluteFile

  private val rootObject = new LocalFileObject(this, "/")

  /**
   * The file or folder at the path, or null when the repository has none.
   */
  def getFileJ(path: String): FileObject = rootObject.find(path).orNull
}
