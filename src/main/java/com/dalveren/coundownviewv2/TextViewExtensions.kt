/*
 * Sets a TextView's text size to 12 dp and ignores any exception thrown.
 */
package com.dalveren.coundownviewv2

import android.util.TypedValue
import android.widget.TextView

fun TextView.setDefaultTextSize() {
  try {
    this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
  } catch (_: java.lang.Exception) {
  }
}
