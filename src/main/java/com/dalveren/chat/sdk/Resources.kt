package com.dalveren.chat.sdk

import androidx.annotation.StringRes
import com.dalveren.app.application.ShopeeApplication

/**
 * The text of a chat SDK string resource, formatted with args when there are any, in the
 * application's current locale.
 */
fun string(@StringRes resId: Int, vararg args: Any): String {
    val context = ShopeeApplication.getInstance()
    return if (args.isEmpty()) context.getString(resId) else context.getString(resId, *args)
}
