/*
 * Sorts debug assets ahead of non-debug ones by comparing isDebug with the arguments swapped; each
 * element must be a DREAsset.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

internal class DebugDescendingComparator<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p1 as DREAsset).isDebug, (p0 as DREAsset).isDebug)
    }
}
