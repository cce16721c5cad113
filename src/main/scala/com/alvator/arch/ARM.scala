package com.alvator.arch

import scala.util.control.NonFatal

/**
 * Automatic resource management: what a block hands to `manage` is closed when the
 * block ends, normally or by an exception, the last managed first.
 * {{{
 * ARM.run { implicit arm =>
 *   val is = arm.manage(new FileInputStream(f))
 *   ...
 * }
 * }}}
 */
class ARM private () {
  private var m_Resources: List[AutoCloseable] = Nil

  def manage[T <: AutoCloseable](resource: T): T = {
    m_Resources = resource :: m_Resources
    resource
  }

  /**
   * Closes every resource, each even when an earlier one fails; the first failure is
   * returned with any later ones added to it as suppressed.
   */
  private def closeAll(): Option[Throwable] = {
    var failure: Option[Throwable] = None
    for (r <- m_Resources) {
      try r.close()
      catch {
        case NonFatal(ex) => failure match {
          case Some(first) => first.addSuppressed(ex)
          case None => failure = Some(ex)
        }
      }
    }
    m_Resources = Nil
    failure
  }
}

object ARM {
  /**
   * Runs the block and then closes what it managed. When the block throws, that exception
   * goes on with any closing failures suppressed in it; else a closing failure is thrown.
   */
  def run[T](block: ARM => T): T = {
    val arm = new ARM
    val result = try block(arm) catch {
      case ex: Throwable =>
        arm.closeAll().foreach(ex.addSuppressed)
        throw ex
    }
    arm.closeAll().foreach(ex => throw ex)
    result
  }
}
