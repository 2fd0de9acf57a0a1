/*
 * Prefixes a line with a tab to indent stack frames in text dumps.
 */
package com.dalveren.luban.faststack

internal object IndentLineFunction : (String) -> String {
  override fun invoke(line: String) = "\t$line"
}
