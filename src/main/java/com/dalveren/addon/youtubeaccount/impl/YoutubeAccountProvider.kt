/*
 * Holds what the YouTube account flow works with: the social account API, the application-scoped
 * context, a handler on the main looper, the requested OAuth scope list and one shared all-null
 * response.
 */
package com.dalveren.addon.youtubeaccount.impl

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.dalveren.addon.socialaccount.SocialAccountApi
import com.dalveren.addon.youtubeaccount.proto.YoutubeAccountInfoResponse
import com.dalveren.app.application.ShopeeApplication

class YoutubeAccountProvider(appContext: ShopeeApplication, val socialAccountRequest: SocialAccountApi) {

    private val mContext: Context = appContext.applicationContext
    private val mainHandler = Handler(Looper.getMainLooper())
    val scopes = listOf("https://www.googleapis.com/auth/youtube.readonly")

    companion object {
        private val EMPTY_INFO = YoutubeAccountInfoResponse()

    }
}
