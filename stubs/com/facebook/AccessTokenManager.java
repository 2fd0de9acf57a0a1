// Stand-in for the Facebook SDK's AccessTokenManager (com.facebook.AccessTokenManager): no Facebook
// sign-in is here, so there is no current token and a refresh always fails; `a` is the shrunk
// refresh step the app's dispatchers post.
package com.facebook;

public final class AccessTokenManager {

    /** Refreshes the current token for callback: with no token held, the refresh fails. */
    public static void a(AccessTokenManager manager, AccessToken.AccessTokenRefreshCallback callback) {
        if (callback != null) {
            callback.OnTokenRefreshFailed(new FacebookException("No current access token to refresh"));
        }
    }
}
