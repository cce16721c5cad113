package com.alvator.arch.param

import com.alvator.util.VariableSubstitution

/**
 * A text with `${name}` parameters.
 */
case class Template(text: String) {
  /**
   * The text with each `${name}` replaced by its value in params; a name without a value
   * stays as written.
   */
  def substitute(params: Map[String, String]): String =
    new VariableSubstitution(new VariableSubstitution.ICallback {
      def getValue(name: String): String = params.getOrElse(name, null)
    }).substitute(text)
}
