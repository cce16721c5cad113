package com.alvator.arch

/**
 * An absolute path of names, as in "/module/rml/pipeline". Built with `Path("/a")`
 * and extended with `/`: `Path("/a") / "b/c"` is "/a/b/c". Empty names are dropped,
 * so "/a//b/" is "/a/b".
 */
final class Path private (val segments: Vector[String]) {

  def /(child: String): Path = new Path(segments ++ Path.split(child))

  /** The last name, or "" for the root. */
  def name(): String = segments.lastOption.getOrElse("")

  /**
   * The same path with the last name's extension replaced by `ext` (given with its dot,
   * as ".pdf"); a name without an extension gets `ext` added. A leading dot does not
   * start an extension.
   */
  def withExtension(ext: String): Path = {
    val n = name()
    val dot = n.lastIndexOf('.')
    val base = if (dot > 0) n.substring(0, dot) else n
    new Path(segments.init :+ (base + ext))
  }

  override def equals(other: Any): Boolean = other match {
    case p: Path => p.segments == segments
    case _ => false
  }

  override def hashCode(): Int = segments.hashCode

  override def toString: String = segments.mkString("/", "/", "")
}

object Path {
  def apply(path: String): Path = new Path(split(path))

  private def split(s: String): Vector[String] = s.split('/').iterator.filter(_.nonEmpty).toVector
}
