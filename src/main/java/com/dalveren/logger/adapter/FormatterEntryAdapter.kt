/*
 * Wraps one tag-to-function entry from the config's formatters as an ObjectFormatter, so each
 * format call runs that entry's function.
 */
package com.dalveren.logger.adapter

import com.dalveren.splogger.formatter.ObjectFormatter

internal class FormatterEntryAdapter(private val entry: Map.Entry<String, (data: Any?) -> String>) :
    ObjectFormatter {
    override fun format(data: Any?): String {
        return entry.value.invoke(data)
    }
}
