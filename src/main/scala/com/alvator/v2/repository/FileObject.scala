package com.alvator.v2.repository

import java.io.{FileNotFoundException, InputStream, OutputStream}

import com.alvator.arch.{MimeType, Path}

/**
 * A data file or a folder of a Repository, named by its path from the repository root ("/" is the
 * root, "/reports/x.rml" a report in the folder "/reports"). Objects order by path string.
 */
trait FileObject extends Comparable[FileObject] {
  def canRead(): Boolean

  def canWrite(): Boolean

  /**
   * Copies this data file, or this folder with everything in it, into targetFolder under the given
   * name, and returns the copy.
   */
  def copy(targetFolder: FileObject, name: String): FileObject

  /**
   * Makes an empty data file of this name in this folder, or gives the data file that is already
   * there.
   */
  def createData(name: String): FileObject

  def createFolder(name: String): FileObject

  /**
   * Makes a data file with a new unique name in this folder, its extension taken from the MIME type.
   */
  def createTempData(mimeType: MimeType): FileObject

  def createTempFolder(): FileObject

  /**
   * Deletes this data file, or this folder with everything in it.
   */
  def delete(): Unit

  /**
   * Looks up a path: one starting with "/" from the repository root, any other from this folder,
   * or from the folder holding this data file. "." and ".." segments are followed. None when
   * nothing is there.
   */
  def find(path: String): Option[FileObject]

  /**
   * find for Java callers: the file, or FileNotFoundException when nothing is there.
   */
  @throws[FileNotFoundException]
  def findJ(path: String): FileObject = find(path).getOrElse(throw new FileNotFoundException(path))

  def getChild(name: String): Option[FileObject]

  /**
   * The files and folders in this folder, by name; empty for a data file.
   */
  def getChildren(): Seq[FileObject]

  /**
   * The name's part after its last ".", without the dot; "" when the name has none.
   */
  def getExtension(): String

  def getFileSystem(): Repository

  def getInputStream(): InputStream

  /**
   * The last segment of the path; "" for the root.
   */
  def getName(): String

  def getLength(): Long

  /**
   * Writes the data file from its start, dropping what it held.
   */
  def getOutputStream(): OutputStream

  def getOutputStream(append: Boolean): OutputStream

  /**
   * The folder holding this one; null for the root.
   */
  def getParent(): FileObject

  def getOptParent(): Option[FileObject]

  def getPath(): Path

  def getPathString(): String

  def isData(): Boolean

  def isFolder(): Boolean

  def isLink(): Boolean

  def isHidden(): Boolean

  def lastModified(): Long

  def getTags(): String

  /**
   * Moves this data file or folder into targetFolder under the given name, and returns it there.
   */
  def move(targetFolder: FileObject, name: String): FileObject

  /**
   * The object as the file system now holds it; null once it is gone.
   */
  def refresh(): FileObject

  /**
   * Renames this data file or folder within its folder.
   */
  def rename(name: String): Unit
}
