// The app's own success action of the login permission-status sync, a class its shrinker placed in
// Firebase's package (it is no part of Firebase).
package com.google.firebase.analytics.connector.internal;

import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.ixtefen.android.appkit.logging.AppLogger;

public final class LoginSyncSuccessAction implements TriggerAction {

    /** Success action of the login device-info sync: it only logs. */
    @Override
    public void execute(int i) {
        AppLogger.log("SyncManager Login device info success");
    }
}
