/*
 * Invoked as a no-argument callback, forces the log service to upload its logs.
 */
package com.dalveren.app.ui.auth2.login.spp

import com.dalveren.sz.picuploadsdk.Logger2

object ForceUploadLogAction : () -> Unit {
    override fun invoke() {
        Logger2.logService.forceUploadLog()
    }
}
