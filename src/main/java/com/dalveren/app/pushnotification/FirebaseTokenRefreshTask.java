/*
 * Defers a push-token upload until it is run. When run, it reads the Firebase instance token and
 * hands it to PushTokenRegistrar.sendToken with the stored DeviceStore and platform string.
 */
package com.dalveren.app.pushnotification;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dalveren.app.data.store.DeviceStore;
import com.dalveren.app.util.firebase.FirebaseAction;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

public final class FirebaseTokenRefreshTask implements FirebaseAction {
    public final DeviceStore store;
    public final String machineCode;

    @Override
    public final void run() {
        PushTokenRegistrar.sendToken(
                FirebaseInstanceId.getInstance().getToken(), store, machineCode);
    }

    public FirebaseTokenRefreshTask(UserInfo userInfo, DeviceStore deviceStore, String platform) {
        store = deviceStore;
        // The platform string passed in is kept as machineCode and sent along with the token.
        machineCode = platform;
    }
}
