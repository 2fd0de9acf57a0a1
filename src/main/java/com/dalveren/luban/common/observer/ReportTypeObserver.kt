/*
 * Singleton fan-out that forwards each info-type update to every registered ExtraInfoObserver
 * through dispatch.
 */
package com.dalveren.luban.common.observer

import com.dalveren.luban.common.model.ExtraInfoType

object ReportTypeObserver : ObserverBase<ExtraInfoObserver>(), ExtraInfoObserver {
    override fun onInfoUpdated(type: ExtraInfoType) {
        dispatch {
            it.onInfoUpdated(type)
        }
    }
}
