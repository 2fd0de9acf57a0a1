/*
 * Holds the digit TextViews of one countdown segment: a top and a bottom view for each of
 * hundreds, tens and ones. The views are found by id once in init, so CountDownView can update
 * them without repeated lookups. Each cast throws if an id is missing or is not a TextView.
 */
package com.dalveren.coundownviewv2

import android.view.View
import android.widget.TextView
import com.beeasy.toppay.R

class DigitViews(view: View) {
    val rootView: View
    val hundredsTop: TextView
    val hundredsBottom: TextView
    val tensTop: TextView
    val tensBottom: TextView
    val onesBottom: TextView
    val onesTop: TextView

    init {
        this.rootView = view
        this.hundredsTop = view.findViewById<View>(R.id.hundred_digits_top) as TextView
        this.hundredsBottom = view.findViewById<View>(R.id.hundred_digits_bottom) as TextView
        this.tensTop = view.findViewById<View>(R.id.ten_digits_top) as TextView
        this.tensBottom = view.findViewById<View>(R.id.ten_digits_bottom) as TextView
        this.onesBottom = view.findViewById<View>(R.id.single_digits_bottom) as TextView
        this.onesTop = view.findViewById<View>(R.id.single_digits_top) as TextView
    }

    /**
     * Applies one colour to all six digit views, top and bottom alike.
     */
    fun setDigitColor(color: Int) {
        hundredsTop.setTextColor(color)
        hundredsBottom.setTextColor(color)
        tensTop.setTextColor(color)
        tensBottom.setTextColor(color)
        onesTop.setTextColor(color)
        onesBottom.setTextColor(color)
    }
}
