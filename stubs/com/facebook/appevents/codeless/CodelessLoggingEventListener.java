// Stand-in for the Facebook SDK (com.facebook.appevents.codeless.CodelessLoggingEventListener): only
// the shrunk body the app names, a(parameters, eventName), which logs a codeless click event through
// AppEventsLogger (logged nowhere by that stand-in).
package com.facebook.appevents.codeless;

import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public final class CodelessLoggingEventListener {
    private CodelessLoggingEventListener() {
    }

    public static void a(Bundle parameters, String eventName) {
        AppEventsLogger.newLogger(FacebookSdk.getApplicationContext()).logEvent(eventName, parameters);
    }
}
