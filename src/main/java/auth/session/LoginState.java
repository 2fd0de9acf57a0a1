package auth.session;

import com.dalveren.app.ui.auth2.spp.SppAuthManager2;

/**
 * Whether a user is logged in now, as the bridges report it.
 */
public final class LoginState {
    private LoginState() {
    }

    public static boolean isLoggedIn() {
        return SppAuthManager2.isLoggedIn();
    }
}
