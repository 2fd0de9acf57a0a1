/*
 * Reports the result of a debug bundle download with a toast; on success, if a page key was given,
 * it opens that page in the module through DRETestController.openUrl.
 */
package com.dalveren.leego.debug

import com.google.gson.JsonObject
import com.dalveren.leego.packagemanager.DownloadUtil
import com.dalveren.leego.utils.ToastUtils

class BundleDownloadListener(private val openPage: String?, private val moduleName: String) :
    DownloadUtil.OnDownloadListener {
    override fun onDownloading(progress: Int) {
    }

    override fun onDownloadSuccess(path: String) {
        ToastUtils.showIfNotPublic("setBundle success")
        if (openPage != null) {
            val args = JsonObject().apply {
                addProperty("pageKey", openPage)
            }.toString()
            // The module is opened under the "dre/" prefix, and moduleName itself is passed as the
            // md5 used to find the bundle.
            DRETestController.openUrl(moduleName = "dre/$moduleName", args = args, md5 = moduleName)
        }
    }

    override fun onDownloadFailed(e: Exception?) {
        ToastUtils.showIfNotPublic("setBundle fail $e")
    }
}
