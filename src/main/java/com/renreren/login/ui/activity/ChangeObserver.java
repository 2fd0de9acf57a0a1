/*
 * Observer whose behaviour depends on kind. Kind 0 treats the target as a LoginActivity and the
 * value as a Boolean loading flag. Any other kind treats the target as a one-argument function and
 * passes the value to it.
 */
package com.renreren.login.ui.activity;

import androidx.lifecycle.Observer;

import com.dalveren.app.ui.auth2.login.v2.spp.SppWelcomeView;
import com.ixbevo.basesdk.loading.LoadingHelper;

import kotlin.jvm.functions.Function1;

public final class ChangeObserver implements Observer {
    public final int kind;
    public final Object target;

    public ChangeObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onChanged(Object arg) {
        switch (kind) {
            case 0:
                LoginActivity activity = (LoginActivity) target;
                Boolean value = (Boolean) arg;
                int NO_REQUEST = LoginActivity.NO_REQUEST;

                // A null value is ignored, so the loading state stays as it was. True shows the
                // loader and false removes it.
                if (value != null) {
                    if (value) {
                        LoadingHelper.showLoading(0, activity);
                    } else {
                        LoadingHelper.removeLoading(activity);
                    }
                }
                break;
            default:
                Function1<?, ?> callback = (Function1<?, ?>) target;
                int defaultFlag = SppWelcomeView.defaultFlag;
                ((Function1<Object, ?>) callback).invoke(arg);
                break;
        }
    }
}
