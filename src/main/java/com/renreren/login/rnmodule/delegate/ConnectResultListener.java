package com.renreren.login.rnmodule.delegate;

import com.google.gson.JsonObject;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.renreren.login.model.bean.AuthAgentData;
import com.renreren.login.rnmodule.GAOAuthAgentModule;

import org.jetbrains.annotations.NotNull;

/**
 * Hears how the connect step ended. It is removed from the pending queue and clears the delegate's
 * flag on its first result; user cancel fails the call, success hands on the auth code in message.
 */
public final class ConnectResultListener implements ResultListener2 {
    public final ActivityLifecycleObserver delegate;
    public final ResponseCallback<AuthAgentData> callback;

    public ConnectResultListener(ActivityLifecycleObserver delegate, ResponseCallback<AuthAgentData> callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public void onResult(@NotNull ResultEvent result) {
        delegate.resumed = false;
        ActivityLifecycleObserver.pendingListeners.remove(this);
        if (result.code == GAOAuthAgentModule.STATE_USER_CANCEL) {
            JsonObject json = new JsonObject();
            json.addProperty("code", GAOAuthAgentModule.STATE_USER_CANCEL);
            json.addProperty("message", "connect shopee cancel");
            String body = json.toString();
            callback.onFailed(GAOAuthAgentModule.STATE_USER_CANCEL, GAOAuthAgentModule.STATE_USER_CANCEL, body, body);
        } else if (result.code == GAOAuthAgentModule.STATE_SUCCESS) {
            callback.onSuccess(new AuthAgentData(result.message));
        }
    }
}
