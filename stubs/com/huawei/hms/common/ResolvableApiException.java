// Stand-in for Huawei HMS base (com.huawei.hms.common.ResolvableApiException): a failed HMS call that a
// screen of HMS Core can resolve; the screen is started from the resolution it carries.
package com.huawei.hms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

public class ResolvableApiException extends ApiException {
    private final PendingIntent resolution;

    public ResolvableApiException(int statusCode, String message, PendingIntent resolution) {
        super(statusCode, message);
        this.resolution = resolution;
    }

    public PendingIntent getResolution() {
        return resolution;
    }

    /**
     * Starts the resolution screen; its result comes to the activity's onActivityResult with requestCode.
     */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (resolution == null) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
