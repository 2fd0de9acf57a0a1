package auth.session;

import com.dalveren.app.ui.auth2.spp.SppAuthManager2;

/**
 * The signed-in state the data-point gates ask for: whether a user is logged in now.
 */
public final class AuthSession {
    private AuthSession() {
    }

    public static boolean isAuthenticated() {
        return SppAuthManager2.isLoggedIn();
    }
}
