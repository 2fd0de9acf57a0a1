/*
 * Fills one FOLDING_STATE posture event, with a shape that fits the block parameter of
 * reportFoldableStatus. It records four numbers (event type id, posture id, fold position, the
 * device_posture global setting), then model, manufacturer, brand and device, the page id and the
 * extraInfo text.
 */
package com.dalveren.luban.common.utils.device.fold

import android.os.Build
import android.provider.Settings
import com.dalveren.luban.api.custom.CustomMetricRecorder
import com.dalveren.luban.common.utils.context.AppContext
import com.dalveren.luban.common.utils.page.PageTrackerRegistry

/**
 * 姿态状态上报的事件构建器（类型=9079，FOLDING_STATE）。
 */
internal class PostureEventBuilder(
    private val posture: FoldPosture,
    private val foldPositionFromEnd: Int,
    private val extraInfo: Map<String, Any>?
) : (CustomMetricRecorder) -> Unit {
    override fun invoke(recorder: CustomMetricRecorder): Unit = with(recorder) {
        recordValue(FoldableStatusCollector.EventType.FOLDING_STATE.typeId.toDouble())
        recordValue(posture.postureId.toDouble())
        recordValue(foldPositionFromEnd.toDouble())
        // The value stays 0 when the setting is absent, when AppContext.context is null, or when
        // the read throws.
        val deviceState = run {
            var reverse = 0
            try {
                val context = AppContext.context
                context?.let { ctx ->
                    reverse = Settings.Global.getInt(
                        ctx.contentResolver,
                        "device_posture",
                        0
                    )
                }
            } catch (e: Throwable) {
                // ignore
            }
            reverse
        }
        recordValue(deviceState.toDouble())

        recordText(Build.MODEL)
        recordText(Build.MANUFACTURER)
        recordText(Build.BRAND)
        recordText(Build.DEVICE)

        // A pageId in extraInfo wins; only a missing key or a null value falls back to the active
        // tracker's pageId.
        val pageUrl = extraInfo?.get("pageId")?.toString()
            ?: PageTrackerRegistry.getActiveTracker().pageId
        recordText(pageUrl)
        // A null extraInfo is recorded as an empty string, otherwise as the map's toString.
        recordText(extraInfo?.toString() ?: "")
    }
}
