/*
 * Handles the manifest reply for a single-package fetch. A body with data has its module map
 * handed to a background ManifestModuleTask, and a parse error or a failed request is reported to
 * the monitor.
 */
package com.dalveren.app.offline.update

import com.ixtefen.android.appkit.logging.AppLogger
import com.dalveren.app.offline.Dispatcher2
import com.dalveren.app.offline.model.WebViewManifestsResponse
import com.dalveren.app.offline.monitor.OfflineMonitor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

private const val TAG = "SPPOffline.UpdateMgr"

class ManifestCallback(
    private val manager: UpdateManager,
    private val label: String,
    private val source: String,
    private val onDemand: Boolean,
) : Callback<WebViewManifestsResponse> {
    // 响应有数据时在后台更新指定包，解析异常则上报
    override fun onResponse(
        call: Call<WebViewManifestsResponse>,
        response: Response<WebViewManifestsResponse>,
    ) {
        try {
            // A null body or null data only logs a warning; no error metric is sent.
            val data = response?.body()?.data ?: run {
                AppLogger.warn("$TAG Manifest 响应为空 ($label)")
                return
            }
            // source is passed as the key the task looks up in the map, and label as its source
            // name.
            Dispatcher2.execute(ManifestModuleTask(manager, source, data, label, onDemand))
        } catch (e: Throwable) {
            OfflineMonitor.reportError("manifest_parse_fail", e)
        }
    }
    // 请求失败时上报错误
    override fun onFailure(call: Call<WebViewManifestsResponse>, t: Throwable) {
        OfflineMonitor.reportError("manifest_api_fail", t)
    }
}
