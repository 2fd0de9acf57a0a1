/*
 * Sends batches of metrics to the configured export URL. export keeps only the Metric entries of a
 * batch. On an IO coroutine it builds an UploadRequest from the stored base info, those metrics, a
 * timestamp and a Base64 signature string. It then serializes the request to JSON with Gson and
 * posts it through CybereyeHttpManager with a logging callback.
 */
package com.ixbevo.cybereye.exporter

import android.util.Base64
import com.google.gson.Gson
import com.dalveren.react.sdk.LoggerHolder
import com.dalveren.szconfigurationcenter.ConfigUtils
import com.ixbevo.cybereye.network.CybereyeHttpManager
import com.ixbevo.cybereye.network.UploadRequest
import com.ixbevo.cybereye.record.Metric
import java.util.TimeZone
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GatewayExporter : LogExporter() {

    /**
     * Default time zone id, read once when the exporter is constructed.
     */
    private val timeZone: String = TimeZone.getDefault().id

    override fun export(records: ArrayList<Any>) {
        // Returns before any filtering or network work, so nothing from this batch is sent.
        if (!ConfigUtils.cyberEyeInstance.exportEnable) {
            LoggerHolder.logger?.d("Cybereye-CyberEyeManager", "CybereyeManager exportEnable is false, export failed!")
            return
        }
        val list = arrayListOf<Metric>()
        // Entries that are not Metric are dropped without a log, and an empty result is still
        // sent.
        records.forEach {
            if (it is Metric) {
                list.add(it)
            }
        }
        // export returns at once; the upload runs later on the IO dispatcher in GlobalScope, tied
        // to no lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val url = ConfigUtils.cyberEyeInstance.exportUrl
                // One timestamp feeds both the signature string and the request: for now 1000 and
                // URL u, the signature is the Base64 of "1000u".
                val now = System.currentTimeMillis()
                val signString = Base64.encodeToString(
                        "$now$url".toByteArray(),
                        Base64.NO_WRAP
                )
                val uploadRequest = UploadRequest(ConfigUtils.networkInstance, list, signString, now)
                val requestJsonStr = Gson().toJson(uploadRequest)
                LoggerHolder.logger?.d("Cybereye-GatewayExporter", "requestJson: $requestJsonStr")
                val callback = GatewayExportCallback()
                CybereyeHttpManager.post(url, requestJsonStr, callback)
            } catch (e: Exception) {
                LoggerHolder.logger?.e("Cybereye-GatewayExporter", e.message ?: "", null)
            }
        }
    }
}
