/*
 * Maps repository paths onto a folder on local disk. Each object keeps only a path string starting
 * with "/" and resolves it against the repository root on every call, so objects for one path
 * always agree with the disk. child and getOptParent build new objects from that string without
 * looking at the disk, while find and getChild give None when nothing is there. Copy goes through
 * the target's FileObject methods, and move is a copy followed by delete.
 */
package com.alvator.v2.repository

import java.io.{File, FileInputStream, FileOutputStream, IOException, InputStream, OutputStream}
import java.nio.file.Files

import com.alvator.arch.{MimeType, Path}

/**
 * A FileObject over a java.io.File below the Repository's root folder. It holds only its path, so
 * every query reads the file system as it is now.
 */
class LocalFileObject private[repository] (repository: Repository, private var pathString: String)
  extends FileObject {

  /**
   * java.io.File joins "/x" under the root as root/x; since it is rebuilt each call, queries after
   * rename read the new file.
   */
  private def file: File = new File(repository.root, pathString)

  /**
   * Refuses "", ".", ".." and names with a slash, so a child always sits one level below this
   * object: from "/" the name "a" gives "/a", and from "/r" it gives "/r/a".
   */
  private def child(name: String): LocalFileObject = {
    if (name.isEmpty || name == "." || name == ".." || name.exists(c => c == '/' || c == '\\'))
      throw new IllegalArgumentException("Not a file name: " + name)
    new LocalFileObject(repository, if (pathString == "/") "/" + name else pathString + "/" + name)
  }

  /**
   * Every creation method calls this first, so each one throws IOException before touching the
   * disk when this object is a data file or is gone.
   */
  private def folder(): File = {
    if (!isFolder()) throw new IOException("Not a folder: " + pathString)
    file
  }

  override def canRead(): Boolean = file.canRead

  override def canWrite(): Boolean = file.canWrite

  /**
   * A folder is copied depth first: the target folder is made, then each child is copied into it
   * under its own name. A data file is streamed through an 8 KB buffer until read returns -1, and
   * both streams close on failure.
   */
  override def copy(targetFolder: FileObject, name: String): FileObject = {
    if (isFolder()) {
      val target = targetFolder.createFolder(name)
      getChildren().foreach(c => c.copy(target, c.getName()))
      target
    } else {
      val target = targetFolder.createData(name)
      val in = getInputStream()
      try {
        val out = target.getOutputStream()
        try {
          val buf = new Array[Byte](8192)
          var n = in.read(buf)
          while (n >= 0) {
            out.write(buf, 0, n)
            n = in.read(buf)
          }
        } finally out.close()
      } finally in.close()
      target
    }
  }

  override def createData(name: String): FileObject = {
    val c = child(name)
    val f = new File(folder(), name)
    // createNewFile is false when something is already there; that counts only if it is a data
    // file, so a folder of that name fails.
    if (!f.createNewFile() && !f.isFile) throw new IOException("Can't create " + c.pathString)
    c
  }

  override def createFolder(name: String): FileObject = {
    val c = child(name)
    val f = new File(folder(), name)
    if (!f.mkdir() && !f.isDirectory) throw new IOException("Can't create " + c.pathString)
    c
  }

  /**
   * A local folder keeps no MIME type, so the new name ends in ".tmp" whatever the type.
   */
  override def createTempData(mimeType: MimeType): FileObject =
    child(File.createTempFile("tmp", null, folder()).getName)

  override def createTempFolder(): FileObject =
    child(Files.createTempDirectory(folder().toPath, "tmp").getFileName.toString)

  override def delete(): Unit = {
    // File.delete fails on a non-empty directory, hence children first; a symbolic link is deleted
    // alone, without descending into its target.
    if (!isLink()) getChildren().foreach(_.delete())
    if (!file.delete()) throw new IOException("Can't delete " + pathString)
  }

  /**
   * Segments are kept reversed so ".." drops the head, and going above the root gives None. From
   * the data file "/reports/x.rml", "../img/a.png" starts at [reports], becomes [], then [img],
   * then [a.png, img], and gives "/img/a.png" if it exists.
   */
  override def find(path: String): Option[FileObject] = {
    val start = if (path.startsWith("/")) Nil
      else {
        val base = pathString.split('/').filter(_.nonEmpty).toList
        if (isFolder()) base else base.dropRight(1)
      }
    val segments = path.split('/').foldLeft(Option(start.reverse)) {
      case (None, _) => None
      case (acc, "" | ".") => acc
      case (Some(Nil), "..") => None
      case (Some(_ :: up), "..") => Some(up)
      case (Some(acc), s) => Some(s :: acc)
    }
    segments.map(s => new LocalFileObject(repository, s.reverse.mkString("/", "/", "")))
      .filter(_.file.exists)
  }

  override def getChild(name: String): Option[FileObject] =
    if (isFolder()) Some(child(name)).filter(_.file.exists) else None

  override def getChildren(): Seq[FileObject] = {
    // File.list gives null for an unreadable folder, taken here as no children.
    val names = if (isFolder()) Option(file.list()).map(_.toList).getOrElse(Nil) else Nil
    names.sorted.map(child)
  }

  override def getExtension(): String = {
    val name = getName()
    val dot = name.lastIndexOf('.')
    if (dot >= 0) name.substring(dot + 1) else ""
  }

  override def getFileSystem(): Repository = repository

  override def getInputStream(): InputStream = new FileInputStream(file)

  override def getName(): String = pathString.substring(pathString.lastIndexOf('/') + 1)

  override def getLength(): Long = file.length

  override def getOutputStream(): OutputStream = getOutputStream(false)

  override def getOutputStream(append: Boolean): OutputStream = new FileOutputStream(file, append)

  override def getParent(): FileObject = getOptParent().orNull

  override def getOptParent(): Option[FileObject] =
    if (pathString == "/") None
    else {
      val slash = pathString.lastIndexOf('/')
      Some(new LocalFileObject(repository, if (slash == 0) "/" else pathString.substring(0, slash)))
    }

  override def getPath(): Path = Path(pathString)

  override def getPathString(): String = pathString

  override def isData(): Boolean = file.isFile

  override def isFolder(): Boolean = file.isDirectory

  override def isLink(): Boolean = Files.isSymbolicLink(file.toPath)

  override def isHidden(): Boolean = file.isHidden

  override def lastModified(): Long = file.lastModified

  /**
   * A local folder keeps no tags.
   */
  override def getTags(): String = ""

  /**
   * The original stays until the copy is complete; the copy is returned, while this object keeps
   * its old path, which no longer exists.
   */
  override def move(targetFolder: FileObject, name: String): FileObject = {
    val moved = copy(targetFolder, name)
    delete()
    moved
  }

  override def refresh(): FileObject = if (file.exists) this else null

  override def rename(name: String): Unit = {
    // The new name must pass child's checks, and pathString changes only once the rename on disk
    // succeeded.
    val renamed = getParent().asInstanceOf[LocalFileObject].child(name)
    if (!file.renameTo(renamed.file)) throw new IOException("Can't rename " + pathString + " to " + name)
    pathString = renamed.pathString
  }

  override def compareTo(fo: FileObject): Int = getPathString.compareTo(fo.getPathString)

  override def hashCode(): Int = pathString.hashCode

  /**
   * Equal to another LocalFileObject at the same path of the same repository.
   */
  override def equals(obj: scala.Any): Boolean = obj match {
    case fo: LocalFileObject => fo.getFileSystem() == repository && fo.pathString == pathString
    case _ => false
  }

  override def toString(): String = pathString
}
