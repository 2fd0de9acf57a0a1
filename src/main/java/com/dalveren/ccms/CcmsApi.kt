package com.dalveren.ccms

import com.dalveren.app.util.DownloadProgressAdapter
import com.dalveren.ccms.interfaces.CcmsModuleListener
import com.dalveren.ccms.interfaces.ConfigChangeListener
import com.dalveren.ccms.internal.CcmsInternalMarker
import java.util.LinkedHashMap

/**
 * What CcmsManager.api serves: change listeners, file downloads, refreshes and module values.
 * Callers also use the names addGlobalListener, getModuleValues and download.
 */
interface CcmsApi : CcmsInternalMarker {
    fun addListener(listener: ConfigChangeListener)

    /**
     * Downloads url into dir (as fileName, or the URL's file name) and checks it against md5.
     */
    fun downloadFile(url: String, dir: String, fileName: String?, md5: String, listener: DownloadProgressAdapter)

    fun forceRefresh()

    fun getModuleData(moduleName: String): LinkedHashMap<String, String>

    fun getAllModules(): LinkedHashMap<String, ConfigModule>

    /**
     * The listener hears every module's updates.
     */
    fun addGlobalListener(listener: CcmsModuleListener) {
        addListener(object : ConfigChangeListener {
            override fun onConfigChanged(moduleName: String, nodeKeys: List<String>) {
                listener.onModuleUpdate(moduleName, nodeKeys)
            }
        })
    }

    fun getModuleValues(moduleName: String): LinkedHashMap<String, String> = getModuleData(moduleName)

    fun download(url: String, dir: String, fileName: String?, md5: String, listener: DownloadProgressAdapter) {
        downloadFile(url, dir, fileName, md5, listener)
    }
}
