/*
 * Sets a TextView's text size to 12 dp, ignoring any exception thrown.
 */
package com.dalveren.coundownview

import android.util.TypedValue
import android.widget.TextView

fun TextView.applySmallTextSize() {
        try {
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        } catch (ignore: Exception) {
        }
}
