package com.dalveren.libdeviceinfo.wifi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager

/**
 * Waits for one SCAN_RESULTS_AVAILABLE broadcast, then unregisters itself from the collector and
 * passes the collector's scan results to [callback].
 */
class WifiScanReceiver(
    private val collector: WifiInfoCollector,
    private val callback: WifiScanCallback
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action != WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) return
        collector.release()
        callback.onScanResult(collector.getScanResults())
    }
}
