package com.renreren.login.rnmodule.delegate;

import com.google.gson.JsonObject;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.renreren.login.model.bean.AuthAgentData;
import com.renreren.login.rnmodule.GAOAuthAgentModule;
import com.ixbevo.merge_common.services.SecurityPromptManager;

/**
 * Answer of the prompt shown before the wallet app opens. Cancel means the app is not installed:
 * the delegate's flag is cleared and the call fails with STATE_AUTH_APP_NOT_INSTALL. Confirm does
 * nothing here; the connect result arrives through ConnectResultListener.
 */
public final class InstallCheckListener implements SecurityPromptManager.PromptCallback {
    public final ActivityLifecycleObserver delegate;
    public final ResponseCallback<AuthAgentData> callback;

    public InstallCheckListener(ActivityLifecycleObserver delegate, ResponseCallback<AuthAgentData> callback) {
        this.delegate = delegate;
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
        delegate.resumed = false;
        JsonObject json = new JsonObject();
        json.addProperty("code", GAOAuthAgentModule.STATE_AUTH_APP_NOT_INSTALL);
        json.addProperty("message", "not install shopee");
        String body = json.toString();
        callback.onFailed(GAOAuthAgentModule.STATE_AUTH_APP_NOT_INSTALL, GAOAuthAgentModule.STATE_AUTH_APP_NOT_INSTALL, body, body);
    }
}
