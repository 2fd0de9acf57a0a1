// The app's own split-install helper that its shrinker placed in Play Core's package (it is no
// part of Play Core): each screen's component builds one from the user session, and the screen
// keeps it while dynamic-feature installs run for that user.
package com.google.android.play.core.splitinstall;

import com.dalveren.app.data.store.UserSession;

public final class SplitInstallHelper {

    /** The session of the user the installs run for. */
    public final UserSession userSession;

    public SplitInstallHelper(UserSession userSession) {
        this.userSession = userSession;
    }
}
