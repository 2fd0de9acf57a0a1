/*
 * Wraps a base comparator and breaks its ties by PFB status. A PFB asset scores 1 in a PFB
 * environment and -1 otherwise; a non-PFB asset scores 0.
 */
package com.dalveren.leego.packagemanager

import com.dalveren.leego.adapter.packagermanager.model.DREAsset

/**
 * PFB环境下PFB包排在最前, 非PFB环境下PFB包排在最后
 */
internal class PfbDescendingComparator<T>(private val base: Comparator<T>) : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        var result = base.compare(p0, p1)
        if (result == 0) {
            val pfb1 = if ((p1 as DREAsset).isPFB) {
                if (DREAssetManager.assetsProvider?.isPFBEnv == true) 1 else -1
            } else {
                0
            }
            val pfb2 = if ((p0 as DREAsset).isPFB) {
                if (DREAssetManager.assetsProvider?.isPFBEnv == true) 1 else -1
            } else {
                0
            }
            // The arguments are swapped, so the higher score sorts first: in a PFB environment a
            // PFB asset (1) comes before a non-PFB one (0). A null assetsProvider counts as a
            // non-PFB environment.
            result = compareValues(
                pfb1,
                pfb2,
            )
        }
        return result
    }
}
