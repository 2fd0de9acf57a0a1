/*
 * A no-argument callable that asks Logger2's log service to force-upload its logs right away.
 */
package com.dalveren.app.ui.auth2.login.v2.spp

import com.dalveren.sz.picuploadsdk.Logger2

class ForceUploadLogAction: ()->Unit {
    override fun invoke() {
        Logger2.logService.forceUploadLog()
    }
}
