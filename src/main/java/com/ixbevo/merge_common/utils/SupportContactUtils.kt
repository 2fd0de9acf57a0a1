/*
 * Resolves which support contact to use and opens it. getContactInfo reads a JSON value from the
 * CCMS config, with the region's default serialised as the fallback, and parses it with Gson. It
 * returns the region default when parsing throws, gives null, or yields an entry whose fields are
 * all empty. openSupportContact then passes a phone number to d1.f or navigates to a URL through
 * the ScreenNavigator service; any other type, or an empty phone or url, does nothing.
 */
package com.ixbevo.merge_common.utils

import android.app.Activity

import com.beeasy.toppay.R
import com.google.android.play.core.assetpacks.d1
import com.google.android.play.core.splitinstall.o0
import com.google.gson.Gson
import com.dalveren.core.servicerouter.ServiceRouter
import com.ixbevo.merge_common.ccms2.CcmsConfigReader
import com.ixbevo.merge_common.services.ScreenNavigator

object SupportContactUtils {

    @JvmStatic
    fun getContactInfo(): CSContactInfo {
        // Serialising the default as the config fallback means a missing key parses back to the
        // same default entry.
        val default: String = Gson().toJson(getDefaultContactInfo())
        val str = CcmsConfigReader.getString("spp_ban_account_cs_contact", default)
        return try {
            Gson().fromJson(str, CSContactInfo::class.java)
        } catch (e: Exception) {
            // A parse failure becomes null here so that it falls through to the same default as a
            // null or invalid result.
            null
        }?.takeIf { it.isValid() } ?: getDefaultContactInfo()
    }

    fun getDefaultContactInfo(): CSContactInfo {
        // Thailand and Vietnam get a phone entry from the string resource; Indonesia, Malaysia,
        // Brazil and every other region get a URL entry, and the final branch reuses Indonesia's
        // URL.
        return when {
            EnvUtils.isIndonesia() -> CSContactInfo("url",
                    "https://help-id.example/article/73507",
                    "")
            EnvUtils.isThailand() -> {
                val phone = o0.t(R.string.com_ixtefen_beepay_label_support_phone_number)
                CSContactInfo("phone", "", phone)
            }
            EnvUtils.isVietnam() -> {
                val phone = o0.t(R.string.com_ixtefen_beepay_label_support_phone_number)
                CSContactInfo("phone", "", phone)
            }
            EnvUtils.isMalaysia() -> CSContactInfo("url",
                    "https://pay-my.example/contact-us",
                    "")
            EnvUtils.isBrazil() -> CSContactInfo("url",
                    "https://help-br.example/portal/webform/97eed87e31c5413390c91b67eb30989a",
                    "")
            else -> CSContactInfo("url",
                    "https://help-id.example/article/73507",
                    "")
        }
    }

    @JvmStatic
    fun openSupportContact(activity: Activity) {
        val info = getContactInfo()
        // The type is matched exactly, so a value with different casing falls through and nothing
        // opens.
        when (info.type) {
            "phone" -> {
                if (info.phone.isNotEmpty()) {
                    d1.f(activity, info.phone)
                }
            }
            "url" -> {
                if (info.url.isNotEmpty()) {
                    // The !! throws if ServiceRouter returns no ScreenNavigator.
                    val nav = ServiceRouter.getService(ScreenNavigator::class.java)!!
                    nav.navigateTo(activity, info.url)
                }
            }
        }
    }
}
