package com.dalveren.friends.util

import com.dalveren.friends.bizcommon.logger.Logger
import com.dalveren.friends.bizcommon.utils.CommonUtil
import com.dalveren.sz.country.ShopeeDomainUtils
import com.dalveren.sz.sharedcomponent.ComponentModule

object ImageUrlUtil {

    const val TAG = "ImageUrlUtil"

    // The app usually use image resource id to download the image.
    // E.g: https://cf.<domain>/file/<image resource id> to do it.
    // But in some situations, we will need to use image url to download the image.
    // So, if the image is not a url(without "http"), use this method to check if can compose a url.
    private fun composeImageUrl(__imageResourceId__: String?): String {
        var domain = ShopeeDomainUtils.getHost2()
        // Only the first of test., uat. or staging. that is found is handled, checked in that
        // order, and replace drops every occurrence of it.
        if (domain.contains("test.")) {
            domain = domain.replace("test.", "")
        } else if (domain.contains("uat.")) {
            domain = domain.replace("uat.", "")
        } else if (domain.contains("staging.")) {
            domain = domain.replace("staging.", "")
        }

        return "https://cf.$domain/file/$__imageResourceId__"
    }

    fun getImageUrl(str: String?): String {
        try {
            // Input rejected by strIsNull yields "", and any thrown error also ends in "".
            if (CommonUtil.strIsNull(str)) {
                Logger.log(TAG, "${ComponentModule.Friends}. getImageUrl. Path id is:$str")
                return ""
            }
            return if (isImageUrl(str)) {
                str!!
            } else {
                composeImageUrl(str)
            }
        } catch (th: Throwable) {
            Logger.e(th, "ImageUrlUtil getImageUrl is failed. ${th.message}")
        }
        return ""
    }

    fun isImageUrl(str: String?): Boolean {
        return if (CommonUtil.strIsNull(str)) {
            false
        } else {
            // Any string starting with http, including https, counts as a URL and is returned
            // unchanged.
            str != null && str.startsWith("http")
        }
    }
}
