package com.dalveren.app.react.modules.ui.email;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.facebook.react.bridge.Promise;

/**
 * Opens the email composer over the page (the user's mail app, through a mailto: intent) and then
 * resolves the request with status 1, as every outcome of openComposer does. Posted on the UI
 * thread once no image is pending or the image is saved.
 */
public final class SendComposerRunnable implements Runnable {
    public final EmailModuleHelper module;
    public final Promise promise;

    public SendComposerRunnable(EmailModuleHelper module, Promise promise) {
        this.module = module;
        this.promise = promise;
    }

    @Override
    public void run() {
        Activity activity = module.host.getContext();
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No mail app: nothing opens, and the request still resolves.
            }
        }
        module.pendingPromise = null;
        EmailModuleHelper.resolveSuccess(promise);
    }
}
