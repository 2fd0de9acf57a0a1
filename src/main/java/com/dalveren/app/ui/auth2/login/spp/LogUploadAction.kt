/*
 * A function-typed singleton that forces an immediate log upload when invoked.
 */
package com.dalveren.app.ui.auth2.login.spp

import com.dalveren.sz.picuploadsdk.Logger2

object LogUploadAction : Function0<Unit> {
    override fun invoke() {
        Logger2.logService.forceUploadLog()
    }
}
