package com.dalveren.app.react.modules.ui.email;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.CompatReactBaseModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;

/**
 * Opens the email composer for the page in front. The work is done by the page's EmailModuleHelper
 * helper, made once per host (which must also be a ReactPageHost) and cached on it.
 */
@ReactModule(name = EmailModule.NAME)
public class EmailModule extends CompatReactBaseModule<EmailModuleHelper> {

    public static final String NAME = "GAEmail";

    /** The image-save interactor that the home screen's component (HomeComponent.inject) gives it. */
    public com.dalveren.app.domain.interactor.ImageSaveInteractor emailInteractor;

    public EmailModule(ReactApplicationCompatContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /** Null when the host is no ReactPageHost: such a host has no component to fill the helper. */
    @Override
    public EmailModuleHelper initHelper(ReactHostActivity activity) {
        if (activity instanceof ReactPageHost) {
            return new EmailModuleHelper((ReactPageHost) activity);
        }
        return null;
    }

    /** Another page's call, or a call without a page host, resolves as EmailModuleHelper does an empty one. */
    @ReactMethod
    public void openEmailComposer(int reactTag, String params, Promise promise) {
        EmailModuleHelper helper = isMatchingReactTag(reactTag) ? getHelper() : null;
        if (helper == null) {
            EmailModuleHelper.resolveSuccess(promise);
            return;
        }
        helper.openComposer(promise, params);
    }
}
