/*
 * Tests one collection: the result is true unless one of its collectors reports the view through
 * isExtraTarget, and it is always true when the collection has no collectors.
 */
package com.dalveren.luban.common.lcp

import android.view.View

internal class UncoveredViewPredicate(val view: View) : (LcpCollection) -> Boolean {
    override fun invoke(collection: LcpCollection): Boolean {
        val collectors = collection.collectors
        var covered = false
        if (collectors.isNotEmpty()) {
            for (collector in collectors) {
                if (collector.isExtraTarget(view)) {
                    covered = true
                    break
                }
            }
        }
        return !covered
    }
}
