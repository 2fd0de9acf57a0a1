/*
 * Looks up the six digit TextViews of one unit item once, a top and a bottom for hundreds, tens
 * and ones, so updates reuse them. Each lookup cast throws if its id is missing or is not a
 * TextView.
 */
package com.dalveren.coundownview

import android.view.View
import android.widget.TextView
import com.beeasy.toppay.R

class DigitViewHolder(
    val root: View
) {
    val hundredsTop: TextView = root.findViewById<View>(R.id.hundred_digits_top) as TextView
    val hundredsBottom: TextView = root.findViewById<View>(R.id.hundred_digits_bottom) as TextView
    val tensTop: TextView = root.findViewById<View>(R.id.ten_digits_top) as TextView
    val tensBottom: TextView = root.findViewById<View>(R.id.ten_digits_bottom) as TextView
    val onesTop: TextView = root.findViewById<View>(R.id.single_digits_top) as TextView
    val onesBottom: TextView = root.findViewById<View>(R.id.single_digits_bottom) as TextView
}
