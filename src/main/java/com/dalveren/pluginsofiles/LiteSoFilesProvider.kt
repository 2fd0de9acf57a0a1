/*
 * During app start-up and after the base init, registers a factory with ServiceRouter so that
 * ImageSaver lookups are served by FfmpegTranscoder.
 */
package com.dalveren.pluginsofiles

import android.app.Application
import com.dalveren.base.AppInitializer
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.dfmodulecommon.ImageSaver

class LiteSoFilesProvider : AppInitializer() {
    override fun init(app: Application) {
        super.init(app)
        ServiceRouter.instance.registerClass(ImageSaver::class.java) { FfmpegTranscoder() }
    }
}
