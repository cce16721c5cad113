package com.alvator

import java.io.{ByteArrayOutputStream, InputStream}

package object arch {

  /**
   * `is.contents` reads the rest of a stream into a byte array; the stream stays open.
   */
  implicit class enrichInputStream(val is: InputStream) extends AnyVal {
    def contents: Array[Byte] = {
      val out = new ByteArrayOutputStream()
      val buf = new Array[Byte](8192)
      var n = is.read(buf)
      while (n >= 0) {
        out.write(buf, 0, n)
        n = is.read(buf)
      }
      out.toByteArray
    }
  }
}
