// Stand-in for the Facebook SDK's AccessToken (com.facebook.AccessToken): no Facebook sign-in is
// here, so no token is ever held; only its refresh callback is named by the app.
package com.facebook;

public final class AccessToken {

    /** Told how a refresh of the current token ended. */
    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }
}
