package com.ixbevo.sppalipay.util

import com.dalveren.app.apm.launch.LaunchHelper
import com.dalveren.app.sdk.modules.AppInfoProvider2
import com.dalveren.sdk.SdkRegistry
import com.ixbevo.sppalipay.SppAlipaySdk

/**
 * Chooses between the real implementation and the mock implementation,
 * falling back to the real one when the mock returns null.
 * Usage:
 *     return PublicModeSelector.chooseRealOrMock(real, mock)
 */
object PublicModeSelector {

    inline fun <V> chooseRealOrMock(
        real: () -> V,
        mock: () -> V
    ): V {
        // Treated as public when the check itself fails
        val isForPublic = runCatching {
            // Public when the app is not a debug build or the master switch is off; a failed cast
            // or call also counts as public.
            !(SdkRegistry.modules.application as AppInfoProvider2).createAppInfo().isDebugBuild ||
                !LaunchHelper.isAlipayMasterSwitchEnabled()
        }.getOrElse { true }
        SppAlipaySdk.logger?.info("SppAlipayFZUtil", "isForPublic: $isForPublic")
        return if (isForPublic) {
            real()
        } else {
            // A null from mock() falls back to real(), so only one result is returned.
            mock() ?: real()
        }
    }
}
