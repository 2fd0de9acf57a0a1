/*
 * Orders URIs by last path segment: numeric segments first with the largest number first, then the
 * rest alphabetically.
 */
package com.dalveren.app.ui.gallery.helper

import android.net.Uri

internal object UriLastSegmentComparator : Function2<Uri, Uri, Int> {
    override fun invoke(p1: Uri, p2: Uri): Int {
        val sp1 = p1.lastPathSegment
        val sp2 = p2.lastPathSegment
        val lp1 = sp1?.toLongOrNull()
        val lp2 = sp2?.toLongOrNull()
        return if (lp1 != null && lp2 != null) {
            // Reversed order puts the larger number first: segments 15 and 9 place the URI ending
            // in 15 ahead.
            lp2.compareTo(lp1)
        } else if (lp1 != null) {
            -1
        } else if (lp2 != null) {
            1
        } else {
            // With no first segment the pair compares equal; a missing second segment compares as
            // empty.
            sp1?.compareTo(sp2.orEmpty()) ?: 0
        }
    }
}
