/*
 * Receives fold posture changes, logs them under FOLDABLE_TAG, and hands a BadgeNode built from
 * the values to the IO pool, so the callback thread does no further work.
 */
package com.dalveren.luban.common.utils.device.fold

import com.dalveren.app.ui.auth2.flow.v2.BadgeNode
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.threads.ThreadPoolUtils

class FoldPostureReporter : FoldStateListener {

    companion object {
        const val FOLDABLE_TAG = "FoldableStatusCollector"
    }

    override fun onFoldPostureChanged(
        foldPosture: FoldPosture,
        foldPositionFromEnd: Int,
        extraInfo: LinkedHashMap<Any?, Any?>?
    ) {
        LLog.verbose(FOLDABLE_TAG, "foldPosture: $foldPosture, foldPositionFromEnd = $foldPositionFromEnd, extraInfo: $extraInfo")

        // A null extraInfo becomes an empty map, so BadgeNode always gets a non-null map.
        ThreadPoolUtils.executeIo(
            BadgeNode(foldPositionFromEnd, 1, foldPosture, extraInfo ?: LinkedHashMap<Any?, Any?>())
        )
    }
}
