package com.dalveren.social.instagram.auth

import android.content.Context
import android.net.Uri
import okhttp3.OkHttpClient

/**
 * Builds the authorization page for appId and redirectURL, and keeps the user's token in TokenStore.
 */
class InstagramAuthImpl(
    context: Context,
    httpClient: OkHttpClient,
    private val appId: String,
    private val redirectURL: String,
    authRedirector: AuthRedirector,
    tokenFetcher: TokenFetcher,
    private val userId: Long
) : InstagramAuth {

    private val tokenStore = TokenStore(context)

    override val authUrl: String
        get() = Uri.parse(AUTHORIZE_URL).buildUpon()
            .appendQueryParameter("client_id", appId)
            .appendQueryParameter("redirect_uri", redirectURL)
            .appendQueryParameter("scope", "user_profile,user_media")
            .appendQueryParameter("response_type", "code")
            .build()
            .toString()

    override fun disconnect() {
        // A null token only deletes this user's entry.
        tokenStore.saveToken(userId, null)
    }

    private companion object {
        const val AUTHORIZE_URL = "https://api.instagram.com/oauth/authorize"
    }
}
