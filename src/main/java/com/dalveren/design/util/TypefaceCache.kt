package com.dalveren.design.util

import android.graphics.Typeface
import android.util.SparseArray

/**
 * The design library's fonts by index, each made once and then shared: 0 regular, 1 italic,
 * 2 medium, 3 medium italic, 4 bold, 5 bold italic (sans-serif), 6 regular and 7 italic of the
 * condensed family. An unknown index gives the regular font.
 */
object TypefaceCache {

    private val cache = SparseArray<Typeface>()

    @JvmStatic
    fun getTypeface(index: Int): Typeface {
        synchronized(cache) {
            cache.get(index)?.let { return it }
            val typeface = when (index) {
                1 -> Typeface.create("sans-serif", Typeface.ITALIC)
                2 -> Typeface.create("sans-serif-medium", Typeface.NORMAL)
                3 -> Typeface.create("sans-serif-medium", Typeface.ITALIC)
                4 -> Typeface.create("sans-serif", Typeface.BOLD)
                5 -> Typeface.create("sans-serif", Typeface.BOLD_ITALIC)
                6 -> Typeface.create("sans-serif-condensed", Typeface.NORMAL)
                7 -> Typeface.create("sans-serif-condensed", Typeface.ITALIC)
                else -> Typeface.create("sans-serif", Typeface.NORMAL)
            }
            cache.put(index, typeface)
            return typeface
        }
    }
}
