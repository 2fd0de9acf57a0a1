/*
 * Keeps the user's answer on reading installed apps in an MMKV store that is opened on first use.
 * getSelection reads that answer as one of the ConsentSelection values, and
 * GetInstallAppInfoPopupHandler uses the same store for the popup's last display time.
 */
package com.ixbevo.merge_common.device.installedappinfo

import com.dalveren.react.sdkv2.SdkHelper
import com.ixbevo.merge_common.utils.EnvUtils
import com.tencent.mmkv.MMKV

object GetInstalledAppConsent {
    const val KEY_GET_INSTALLED_APP_INFO_MMKV_ID = "store_get_installed_app_consent_store"
    const val KEY_GET_INSTALLED_APP_INFO_SELECTION = "key_user_get_installed_app_info_selection"

    val consentStore: Lazy<MMKV> = lazy {
        // This throws if SdkHelper.application is still null, so the store must not be touched
        // before the application is set.
        val context = SdkHelper.application!!
        // MMKV has to be initialized before a store can be opened
        if (MMKV.getRootDir() == null) {
            MMKV.initialize(context)
        }
        MMKV.mmkvWithID(KEY_GET_INSTALLED_APP_INFO_MMKV_ID)
    }

    fun getSelection(): Int {
        // Thailand counts as agreed until another value is stored; elsewhere, nothing stored means
        // DO_NOTHING.
        val default = if (EnvUtils.isThailand())
            ConsentSelection.AGREE.value
        else
            ConsentSelection.DO_NOTHING.value
        return consentStore.value.getInt(KEY_GET_INSTALLED_APP_INFO_SELECTION, default)
    }

    enum class ConsentSelection(val value: Int) {
        AGREE(1),
        DENY(0),
        DO_NOTHING(-1)
    }
}
