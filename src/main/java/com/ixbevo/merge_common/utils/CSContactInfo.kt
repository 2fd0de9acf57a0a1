/*
 * Support contact entry; isValid holds when at least one of type, url or phone is non-empty.
 */
package com.ixbevo.merge_common.utils

import android.text.TextUtils

import androidx.annotation.Keep

@Keep
data class CSContactInfo(
    @Keep val type: String = "",
    @Keep val url: String = "",
    @Keep val phone: String = ""
) {

    fun isValid(): Boolean {
        return !TextUtils.isEmpty(type) || !TextUtils.isEmpty(url) || !TextUtils.isEmpty(phone)
    }
}
