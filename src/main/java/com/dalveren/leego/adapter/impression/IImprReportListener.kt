package com.dalveren.leego.adapter.impression

import com.dalveren.leego.dre.base.bean.DREImpressionData

/**
 * Told, when a page or engine is destroyed, about an impression whose counts disagree between the
 * JS bridge and the native side, so that the host can report the right counts.
 */
interface IImprReportListener {
    fun onDestroyReportCallback(
        impressionData: DREImpressionData,
        bridgeImpressionCount: Int,
        bridgeErrorImpressionCount: Int,
        scene: String,
        bundleName: String,
        versionCode: Int,
    )
}
