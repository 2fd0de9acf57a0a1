package common.util;

import auth.session.LoginState;

import com.google.gson.JsonObject;

/**
 * Small app-wide helpers for home screen code: the login check and the tracking fields of a
 * clicked item.
 */
public final class AppHelper {
    private AppHelper() {
    }

    /**
     * Whether a user is logged in now (see LoginState).
     */
    public static boolean isLoggedIn() {
        return LoginState.isLoggedIn();
    }

    /**
     * Puts an item's position under orderKey and its name under nameKey into params, e.g.
     * {"order": 3, "icon_name": "scan"}. A null name is written as JSON null.
     */
    public static void putTrackingInfo(int order, JsonObject params, String orderKey, String nameKey, String name) {
        params.addProperty(orderKey, order);
        params.addProperty(nameKey, name);
    }
}
