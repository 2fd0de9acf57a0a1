// Stand-in for the Facebook SDK (com.facebook.login.LoginLogger): logs the login's steps as app
// events through AppEventsLogger (which the stand-in logs nowhere). a(logger, bundle) is the SDK's
// shrunk heartbeat task that the app names: it logs the login heartbeat event with the bundle.
package com.facebook.login;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsLogger;

public class LoginLogger {
    public static final String EVENT_NAME_LOGIN_HEARTBEAT = "fb_mobile_login_heartbeat";

    private final AppEventsLogger logger;

    public LoginLogger(Context context, String applicationId) {
        logger = AppEventsLogger.newLogger(context, applicationId);
    }

    public static void a(LoginLogger loginLogger, Bundle bundle) {
        loginLogger.logger.logEvent(EVENT_NAME_LOGIN_HEARTBEAT, bundle);
    }
}
