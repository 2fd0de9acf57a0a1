package com.dalveren.app.ui.home.handler

import com.dalveren.leego.adapter.packagermanager.model.DREAsset
import com.dalveren.leego.packagemanager.`DREAssetManager$processWaitPrepared$3$runnableTask$1$run$2`
import kotlin.jvm.internal.a0

/**
 * On run, it only reports a download failure for the asset with the given mode and cb.
 */
class AssetPrepareTask(
    private val mode: Int,
    private val asset: DREAsset,
    private val cb: a0
) :
    Runnable {
    override fun run() {
        `DREAssetManager$processWaitPrepared$3$runnableTask$1$run$2`.postDownloadFailed(asset, mode, cb)
    }
}
