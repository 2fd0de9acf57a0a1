package com.dalveren.app.react.modules.app.appmanager;

import static org.junit.Assert.assertEquals;

import android.webkit.CookieSyncManager;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.setting.language.LanguageSettings;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactLanguageModuleTest {

    @Test
    public void updateLanguageStoresASupportedLanguageAndAnswersIt() {
        ReactLanguageModule module = new ReactLanguageModule(
                new ReactApplicationCompatContext(new ReactApplicationContext(ShopeeApplication.getInstance())));
        Object[] answer = new Object[1];
        // On a device the WebView engine that CookieManager loads allows CookieSyncManager.getInstance(); here it is made.
        CookieSyncManager.createInstance(ShopeeApplication.getInstance());

        module.updateLanguage(1, "{\"languageCode\":\"vi\"}", new PromiseImpl(args -> answer[0] = args[0], null));

        assertEquals("vi", LanguageSettings.INSTANCE.getLanguage());
        assertEquals("{\"data\":{\"languageCode\":\"vi\"},\"error\":0,\"errorMessage\":\"\"}", answer[0]);
    }
}
