package com.dalveren.react.sdk.bridge.modules.base;

import android.app.Activity;
import android.content.Intent;

import com.facebook.shopee.react.bridge.ActivityEventListener;
import com.facebook.shopee.react.bridge.ReactContext;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

/**
 * A compat base module told of the host's activity results and new intents, by whichever of the
 * two React contexts the compat context wraps.
 */
public abstract class CompatReactBaseActivityResultModule<T extends ModuleHelper> extends CompatReactBaseModule<T>
        implements ActivityEventListener, com.facebook.react.bridge.ActivityEventListener {

    public CompatReactBaseActivityResultModule(ReactApplicationCompatContext context) {
        super(context);
        ReactContext app = context.bridgeContext;
        if (app != null) {
            app.addActivityEventListener((ActivityEventListener) this);
        } else {
            context.legacyContext.addActivityEventListener((com.facebook.react.bridge.ActivityEventListener) this);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    @Override
    public abstract void onNewIntent(Intent intent);
}
