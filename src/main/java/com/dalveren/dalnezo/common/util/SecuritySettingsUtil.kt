package com.dalveren.dalnezo.common.util

import android.content.Intent
import android.provider.Settings
import com.dalveren.dalnezo.auth.ui.BiometricGuideActivity

object SecuritySettingsUtil {
    
    /**
     * Extension function for BiometricGuideActivity to open system security settings
     */
    @JvmStatic
    fun BiometricGuideActivity.openSecuritySettings() {
        // If no activity handles the security settings intent, general settings open instead.
        try {
            // Try to open security settings
            val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (e: Exception) {
            // Fallback to general settings if security settings not available
            val fallbackIntent = Intent(Settings.ACTION_SETTINGS)
            fallbackIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // This start is not guarded, so an exception here propagates to the caller.
            startActivity(fallbackIntent)
        }
    }
}
