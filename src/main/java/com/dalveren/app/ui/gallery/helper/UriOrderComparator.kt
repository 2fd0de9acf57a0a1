package com.dalveren.app.ui.gallery.helper

import android.net.Uri

/**
 * Orders URIs by the given comparison function, so a plain two-argument function can be handed
 * to sortedWith.
 */
internal class UriOrderComparator(private val comparison: (Uri, Uri) -> Int) : Comparator<Uri> {
    override fun compare(o1: Uri, o2: Uri): Int = comparison(o1, o2)
}
