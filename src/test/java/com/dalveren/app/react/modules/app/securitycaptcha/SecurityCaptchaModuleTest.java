package com.dalveren.app.react.modules.app.securitycaptcha;

import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.web2.WebPageActivity;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SecurityCaptchaModuleTest {

    @Test
    public void isOnCaptchaIsTrueWhileTheTrafficVerifyPageIsInFront() {
        ShopeeApplication app = ShopeeApplication.getInstance();
        SecurityCaptchaModule module = new SecurityCaptchaModule(new ReactApplicationCompatContext(new ReactApplicationContext(app)));
        String[] answer = new String[2];
        module.isOnCaptcha("{}", new PromiseImpl(args -> answer[0] = String.valueOf(args[0]), null));

        // The web page as the system brings it back after its process was dropped: its url restored from the saved state.
        Bundle saved = new Bundle();
        saved.putString("url", "https://shop.example/verify/traffic?from=cart");
        Robolectric.buildActivity(WebPageActivity.class).setup(saved);
        module.isOnCaptcha("{}", new PromiseImpl(args -> answer[1] = String.valueOf(args[0]), null));

        assertTrue(answer[0], answer[0].contains("\"result\":false"));
        assertTrue(answer[1], answer[1].contains("\"result\":true"));
    }
}
