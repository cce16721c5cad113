/*
 * A placeholder FileObject known only by a path string. It reports itself unreadable, unwritable,
 * empty, childless and neither data nor folder. Its create, copy, move, find, stream and parent
 * methods return null or None or do nothing. Name, path string, text form, ordering, equality and
 * hash all derive from the path.
 */
package com.alvator.report2.engine

import com.alvator.arch.MimeType
import com.alvator.v2.repository.FileObject

class FakeFileObject(val path: String) extends FileObject {
  override def canRead() = false
  override def canWrite() = false

  override def copy(targetFolder: FileObject, name: String): Null = null

  override def createData(name: String): Null = null

  override def createFolder(name: String): Null = null

  override def createTempData(mimeType: MimeType) = null

  override def createTempFolder() = null

  override def delete(): Unit = {}

  override def find(path: String): Null = null

  override def getChild(name: String): Null = null

  override def getChildren() = Nil

  override def getExtension() = null

  override def getFileSystem() = null

  override def getInputStream(): Null = null

  /**
   * The whole path, not a last segment, serves as the name.
   */
  override def getName(): String = path

  override def getLength(): Long = 0

  override def getOutputStream(): Null = null

  override def getOutputStream(append: Boolean) = null

  override def getParent() = null

  override def getOptParent() = None

  /**
   * Only getPathString and getName expose the path; getPath returns null.
   */
  override def getPath() = null

  override def getPathString(): String = path

  override def isData() = false

  override def isFolder() = false

  override def isLink() = false

  override def isHidden() = false

  override def lastModified(): Long = 0

  override def getTags(): String = ""

  override def move(targetFolder: FileObject, name: String): Null = null

  override def refresh() = null

  override def rename(name: String): Unit = {}

  /**
   * Orders against any FileObject by path string, so a real file is compared through its own
   * getPathString.
   */
  override def compareTo(fo: FileObject): Int = getPathString.compareTo(fo.getPathString)

  override def hashCode(): Int = path.hashCode

  /**
   * Only another FakeFileObject with an equal path is equal; other FileObject types never are,
   * whatever their path string.
   */
  override def equals(obj: scala.Any): Boolean = if(obj != null && obj.isInstanceOf[FakeFileObject])
    path.equals(obj.asInstanceOf[FakeFileObject].path)
  else false

  override def toString(): String = path
}
