package com.renreren.login.rnmodule.delegate;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.gson.JsonObject;
import com.dalveren.addons.sspauthsdk.proto.ResponseCallback;
import com.renreren.login.model.bean.AuthAgentData;
import com.renreren.login.rnmodule.GAOAuthAgentModule;

import kotlin.jvm.internal.Ref;

/**
 * Watches the host activity while the wallet app is open. The resume dispatched at registration on
 * an already resumed activity is skipped; a later resume while the delegate is still active means
 * the user came back by hand, and the call fails with STATE_BACK_SHOPEEPAY_BY_SELF. The observer
 * removes itself after the first real resume.
 */
public final class GAOauthAgentDelegate$initLifecycleObserver$1 implements DefaultLifecycleObserver {
    public final Ref.BooleanRef isResumed;
    public final ActivityLifecycleObserver delegate;
    public final ResponseCallback<AuthAgentData> callback;
    public final Activity activity;

    public GAOauthAgentDelegate$initLifecycleObserver$1(Ref.BooleanRef isResumed, ActivityLifecycleObserver delegate,
                                                       ResponseCallback<AuthAgentData> callback, Activity activity) {
        this.isResumed = isResumed;
        this.delegate = delegate;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        if (isResumed.element) {
            isResumed.element = false;
            return;
        }
        if (delegate.resumed) {
            JsonObject json = new JsonObject();
            json.addProperty("code", GAOAuthAgentModule.STATE_BACK_SHOPEEPAY_BY_SELF);
            json.addProperty("message", "User jump back ShopeePay app by self");
            String body = json.toString();
            callback.onFailed(GAOAuthAgentModule.STATE_BACK_SHOPEEPAY_BY_SELF, GAOAuthAgentModule.STATE_BACK_SHOPEEPAY_BY_SELF, body, body);
        }
        ((AppCompatActivity) activity).getLifecycle().removeObserver(this);
    }
}
