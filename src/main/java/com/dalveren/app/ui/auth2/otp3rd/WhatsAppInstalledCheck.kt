package com.dalveren.app.ui.auth2.otp3rd

import com.dalveren.app.ui.auth2.whatsapp.model.WhatsAppInstallState

/**
 * Fits wherever an (Int) -> Boolean over channel ids is expected.
 */
object WhatsAppInstalledCheck : (Int) -> Boolean {

    /**
     * The argument is not read; the result depends only on WhatsAppInstallState.INSTALLED.
     */
    override fun invoke(channelId: Int): Boolean {
        return WhatsAppInstallState.INSTALLED != null
    }
}
