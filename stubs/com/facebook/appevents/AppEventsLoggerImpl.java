// Stand-in for the Facebook SDK (com.facebook.appevents.AppEventsLoggerImpl): the app events logger's
// implementation. Companion.b(context, logger) is the SDK's shrunk task that logs which of its
// libraries the app has at start; app events are logged nowhere here (as AppEventsLogger's stand-in),
// so the task drops them.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLoggerImpl {

    public static final class Companion {
        public static void b(Context context, AppEventsLoggerImpl logger) {
        }
    }
}
