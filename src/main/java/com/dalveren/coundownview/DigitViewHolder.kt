package com.dalveren.coundownview

import android.view.View
import android.widget.TextView
import com.beeasy.toppay.R

/**
 * The layout must contain all six ids. Each of the three places has a top row and a bottom row.
 */
class DigitViewHolder(
    val root: View
) {
    val hundredsTop: TextView = root.findViewById(R.id.hundred_digits_top)
    val hundredsBottom: TextView = root.findViewById(R.id.hundred_digits_bottom)
    val tensTop: TextView = root.findViewById(R.id.ten_digits_top)
    val tensBottom: TextView = root.findViewById(R.id.ten_digits_bottom)
    val onesTop: TextView = root.findViewById(R.id.single_digits_top)
    val onesBottom: TextView = root.findViewById(R.id.single_digits_bottom)
}
