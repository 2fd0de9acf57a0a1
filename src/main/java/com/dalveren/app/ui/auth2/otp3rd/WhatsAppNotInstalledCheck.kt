package com.dalveren.app.ui.auth2.otp3rd

import com.dalveren.app.ui.auth2.whatsapp.model.WhatsAppInstallState

/**
 * Fits wherever an (Otp3rdUtils) -> Boolean is expected.
 */
object WhatsAppNotInstalledCheck : (Otp3rdUtils) -> Boolean {

    /**
     * The argument is not read; the result depends only on WhatsAppInstallState.INSTALLED.
     */
    override fun invoke(util: Otp3rdUtils): Boolean {
        return WhatsAppInstallState.INSTALLED == null
    }
}
