// Stand-in for the Facebook SDK (com.facebook.bolts.AppLinks): reads the App Links data that an
// inbound intent carries (the "al_applink_data" bundle) and its target URL.
package com.facebook.bolts;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public final class AppLinks {
    public static final String KEY_NAME_APPLINK_DATA = "al_applink_data";
    public static final String KEY_NAME_TARGET = "target_url";

    private AppLinks() {
    }

    public static Bundle getAppLinkData(Intent intent) {
        return intent.getBundleExtra(KEY_NAME_APPLINK_DATA);
    }

    /** The target URL of the App Link that opened the app, or null when the intent is no App Link. */
    public static Uri getTargetUrlFromInboundIntent(Context context, Intent intent) {
        Bundle appLinkData = getAppLinkData(intent);
        if (appLinkData != null) {
            String targetString = appLinkData.getString(KEY_NAME_TARGET);
            if (targetString != null) {
                return Uri.parse(targetString);
            }
        }
        return null;
    }
}
