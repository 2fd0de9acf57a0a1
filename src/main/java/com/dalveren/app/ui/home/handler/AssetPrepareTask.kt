/*
 * A Runnable that, when run, reports a download failure for the stored asset through
 * RunnableTaskDownloadListener, passing mode and cb unchanged.
 */
package com.dalveren.app.ui.home.handler

import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.RunnableTaskDownloadListener

class AssetPrepareTask(
    private val mode: Int,
    private val asset: DREAsset,
    private val cb: String
) :
    Runnable {
    override fun run() {
        RunnableTaskDownloadListener.postDownloadFailed(asset, mode, cb)
    }
}
