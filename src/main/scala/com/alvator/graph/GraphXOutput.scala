package com.alvator.graph

import java.awt.image.BufferedImage

/** Renders graph views to images. */
object GraphXOutput {

  /**
   * An image just large enough for the view's bounds at the scale, transparent around the
   * drawing; a graph without nodes gives a 1x1 image.
   */
  def createBufferedImage(view: GraphXView, scale: Double): BufferedImage = {
    view.getGraphBounds match {
      case None =>
        new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)
      case Some(bounds) =>
        val image = new BufferedImage(math.ceil(bounds.width * scale).toInt + 1,
          math.ceil(bounds.height * scale).toInt + 1, BufferedImage.TYPE_INT_ARGB)
        val g = image.createGraphics()
        try {
          g.scale(scale, scale)
          g.translate(-bounds.x, -bounds.y)
          view.paint(g)
        } finally {
          g.dispose()
        }
        image
    }
  }
}
