/*
 * Records a displayed-component tracking event each time the bottom login layout changes mode.
 */
package com.dalveren.app.ui.auth2.login.v2.spp;

import com.ixbevo.login.common.track.LoginTrackKt;
import com.ixbevo.login.common.track.TrackEvent;
import com.ixbevo.login.common.ui.LoginBottomUILayout;

import org.jetbrains.annotations.NotNull;

public final class LoginMethodListener implements LoginBottomUILayout.BottomUIListener {

    @Override
    public final void onModeChanged(@NotNull LoginBottomUILayout.LayoutMode method) {
        // OLD maps to the recommended-method event and NEW to the login-choice selection event;
        // the switch has no default, so any other mode records nothing.
        switch (method) {
            case OLD:
                LoginTrackKt.trackDisplayedComponent(TrackEvent.LOGIN_WITH_RCMD_METHOD);
                break;
            case NEW:
                LoginTrackKt.trackDisplayedComponent(TrackEvent.SELECT_LOGIN_WITH_SHOPEE_OR_PHONE_NUMBER);
                break;
        }
    }
}
