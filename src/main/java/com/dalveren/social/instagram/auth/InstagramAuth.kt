package com.dalveren.social.instagram.auth

/**
 * The Instagram sign-in of one app user, as InstagramClient hands it out.
 */
interface InstagramAuth {
    /**
     * The page that asks the user to authorize this app; it ends at the client's redirect URL with
     * a "code" parameter (InstagramWebViewClient reads it).
     */
    val authUrl: String

    /**
     * Forgets this user's stored access token.
     */
    fun disconnect()
}
