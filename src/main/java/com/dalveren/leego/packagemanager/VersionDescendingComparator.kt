/*
 * Breaks ties of base by version, higher versionCode first: versions 3 and 5 compare as
 * compareValues(5, 3) > 0, so version 5 sorts ahead.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

internal class VersionDescendingComparator<T>(private val base: Comparator<T>) : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        var result = base.compare(p0, p1)
        if (result == 0) {
            val old = (p0 as DREAsset).versionCode
            val new = (p1 as DREAsset).versionCode
            result = compareValues(new, old)
        }
        return result
    }
}
