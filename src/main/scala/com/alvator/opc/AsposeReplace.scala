package com.alvator.opc

import java.util.regex.Pattern

import com.aspose.words.{Document, DocumentBuilder, FindReplaceOptions, IReplacingCallback, ReplacingArgs, Run}
import com.alvator.arch.LoggingHelper2

object AsposeReplace extends LoggingHelper2 {


  def run(find: String, replace: String)(doc: Document): Unit = {

    log.info(s"find: $find and replace with ${replace.length} characters of HTML")

    val range = doc.getRange
    val options = new FindReplaceOptions
    // The find string is compiled as a regex, so its special characters must be escaped for a
    // literal match.
    val regex = Pattern.compile(find)

    options.setReplacingCallback(new InsertHTMLAtReplaceHandler(replace))

    // The replacement text is empty because the callback inserts the HTML itself.
    range.replace(regex, "", options)

  }

  private class InsertHTMLAtReplaceHandler(value: String) extends IReplacingCallback {

    override def replacing(e: ReplacingArgs): Int = {

      try {

        e.getMatchNode match {
          // Only matches whose first node is a Run get HTML; any other match is left as it is.
          case run: Run =>

            val builder = new DocumentBuilder(e.getMatchNode.getDocument.asInstanceOf[Document])
            // Move to the first node of the match.
            builder.moveTo(run)
            // A null value inserts an empty string, and true applies the builder's formatting to
            // the inserted HTML.
            builder.insertHtml(Option(value).getOrElse(""), true)

            // This match is no longer necessary, delete it.
            run.remove()
            log.info("replacement made")

          case _ =>
        }

      } catch {
        // Errors are logged rather than thrown, so one failed match does not stop the remaining
        // replacements.
        case ex: Exception =>
          log.error(s"Error inserting replacement: $ex", ex)
      }

      // the HTML has been inserted above, so Aspose's own replacement is skipped
      1

    }
  }
}
