package com.dalveren.app.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.modules.app.web.WebAuthnCallbackHolder;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WebAuthnProxyActivityTest {

    /** The browser's redirect back to the app resolves the pending WebAuthn request with its link, and the proxy closes. */
    @Test
    public void theRedirectResolvesThePendingRequest() {
        List<String> answers = new ArrayList<>();
        WebAuthnCallbackHolder.registerCallback(new WebAuthnCallbackHolder.WebAuthnCallback() {
            @Override
            public void onSuccess(String credentialJson) {
                answers.add("ok " + credentialJson);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                answers.add("error " + errorCode);
            }
        });
        Intent redirect = new Intent(Intent.ACTION_VIEW, Uri.parse("toppay://webauthn?credential=abc"));
        WebAuthnProxyActivity activity = Robolectric.buildActivity(WebAuthnProxyActivity.class, redirect).setup().get();

        assertEquals("[ok toppay://webauthn?credential=abc]", answers.toString());
        assertTrue(activity.isFinishing());
    }
}
