package com.alvator.arch

import java.util.Properties

/**
 * A domain's settings: a tree of text values, each at a [[Path]]. A path exists when a
 * value is held at it or anywhere below it.
 */
class DomainKeeper(values: Map[Path, String]) {

  def exists(path: Path): Boolean = values.keysIterator.exists(_.segments.startsWith(path.segments))

  /** The text at the path, if one is held there. */
  def getText(path: Path): Option[String] = values.get(path)

  /** The text at the path; a missing value throws NoSuchElementException naming the path. */
  def getTextOrFail(path: Path): String =
    getText(path).getOrElse(throw new NoSuchElementException(s"No value at $path"))
}

/**
 * Reads the settings of every domain from the classpath resource `domains.properties`.
 * A key `name/a/b` holds the value at `/a/b` of domain `name`; the key `default.domain`
 * names the domain used when no other is given.
 */
object DomainKeeper {
  val SettingsResource = "domains.properties"

  private lazy val settings: Properties = {
    val props = new Properties()
    val is = Option(getClass.getClassLoader.getResourceAsStream(SettingsResource))
      .getOrElse(throw new IllegalStateException(s"Missing resource $SettingsResource"))
    try props.load(is) finally is.close()
    props
  }

  private lazy val domains: Map[String, DomainKeeper] = {
    import scala.collection.JavaConverters._
    settings.stringPropertyNames.asScala.toList
      .filter(_.indexOf('/') > 0)
      .map { key =>
        val slash = key.indexOf('/')
        (key.substring(0, slash), Path(key.substring(slash)), settings.getProperty(key))
      }
      .groupBy(_._1)
      .map { case (domain, entries) => domain -> new DomainKeeper(entries.map(e => e._2 -> e._3).toMap) }
  }

  /** The name of the default domain. */
  def defaultDomain: String =
    Option(settings.getProperty("default.domain")).map(_.trim)
      .getOrElse(throw new IllegalStateException(s"No default.domain in $SettingsResource"))

  /** The keeper of the named domain; an unknown domain throws IllegalArgumentException. */
  def forDomain(domain: String): DomainKeeper =
    domains.getOrElse(domain, throw new IllegalArgumentException(s"Unknown domain: $domain"))
}
