/*
 * Turns a replacement key into text. Keys starting with "ds:" name a data source plus query-style
 * parameters; these are run through the ResourceLoader, and only the first field of the first
 * record is kept. Any other key is loaded through URLLoader and decoded as UTF-8. Empty results
 * give an empty string and a warning rather than an error.
 */
package com.alvator.opc

import com.alvator.arch.LoggingHelper2
import com.alvator.arch.util.URLLoader
import com.alvator.opc.docprocessor.ResourceLoader

object ReplacementLoader extends LoggingHelper2 {
    import scala.jdk.CollectionConverters._

    def run(resourceLoader: ResourceLoader, key: String): String = {
        if (key.startsWith("ds:")) runDS(resourceLoader, key.stripPrefix("ds:"))
        else new String(URLLoader.load(key), "UTF-8")
    }

    def runDS(resourceLoader: ResourceLoader, key: String): String = {
        // For example, "sales?region=west" gives ("sales", "region=west"), while a key with no "?"
        // leaves the parameters empty.
        val (ds, params) = {
            val idx = key.indexOf("?")
            if (idx >= 0) {
                (key.substring(0, idx), key.substring(idx + 1))
            } else {
                (key, "")
            }
        }
        // An empty parameter string still yields one entry, "" mapped to "", and a repeated key
        // keeps its last value.
        val props = params.split("&")
            .map(extractKV)
            .toMap
        log.info(s"Loading $ds with $props")
        val table = resourceLoader.generateData(ds, props.asJava)
        if (table.getRecordCount > 0) {
            val record = table.getRecord(0)
            if (record.getData.length > 0) {
                // Only the first field of the first record is used
                s"${record.getData(0)}"
            } else {
                log.warn(s"Replacement for ${key} has no fields")
                ""
            }
        } else {
            log.warn(s"Replacement for ${key} has no records")
            ""
        }
    }

    /**
     * Splits at the first "=": "a=b=c" gives ("a", "b=c"), and "flag" gives ("flag", "").
     */
    def extractKV(s: String): (String, String) = {
        val idx = s.indexOf("=")
        if (idx >= 0) {
            (s.substring(0, idx), s.substring(idx + 1))
        } else {
            (s, "")
        }
    }
}
