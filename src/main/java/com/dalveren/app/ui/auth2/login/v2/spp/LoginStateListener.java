/*
 * Callbacks for deciding touch interception from a show flag, and for dismissal.
 */
package com.dalveren.app.ui.auth2.login.v2.spp;

public interface LoginStateListener {
    boolean onInterceptTouch(boolean show);

    void onDismiss();
}
