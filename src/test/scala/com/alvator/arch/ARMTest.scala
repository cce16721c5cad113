/*
 * Checks ARM.run's closing rules: resources close in reverse order, a failing block's exception is
 * thrown with close failures suppressed on it, and a close failure alone is thrown.
 */
package com.alvator.arch

import org.junit.jupiter.api.Assertions._
import org.junit.jupiter.api.Test

class ARMTest {

  @Test def armClosesInReverseOrderAndKeepsTheBlocksFailure(): Unit = {
    val closed = new StringBuilder
    def res(n: String): AutoCloseable = new AutoCloseable {
      def close(): Unit = { closed.append(n); if (n == "b") throw new IllegalStateException("close b") }
    }
    val ex = assertThrows(classOf[RuntimeException], () => ARM.run { arm =>
      arm.manage(res("a")); arm.manage(res("b")); arm.manage(res("c"))
      throw new RuntimeException("block")
    })
    // "cba" shows that b's failing close did not stop a from closing.
    assertEquals("cba", closed.toString)
    assertEquals("block", ex.getMessage)
    assertEquals("close b", ex.getSuppressed()(0).getMessage)

    closed.clear()
    val close = assertThrows(classOf[IllegalStateException], () => ARM.run { arm => arm.manage(res("b")); 1 })
    assertEquals("close b", close.getMessage)
  }
}
