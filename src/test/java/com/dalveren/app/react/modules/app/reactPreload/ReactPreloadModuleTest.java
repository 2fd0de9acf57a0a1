package com.dalveren.app.react.modules.app.reactPreload;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.browser.a_2;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactActivity_;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.ReactPageCache;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.v2.unpack.BundleUnpacker;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileInputStream;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactPreloadModuleTest {

    // The installed bundle, the cached page and the manager that loaded them outlive this test otherwise.
    @After
    public void forgetTheInstalledBundle() throws Exception {
        ReactPageCache.pageViews.clear();
        java.lang.reflect.Field instance = ReactManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowMMKV.reset();
    }

    @Test
    public void addPreloadsAPageOfAnInstalledBundleIntoThePageCache() throws Exception {
        ShopeeApplication app = ShopeeApplication.getInstance();
        // The wallet bundle installed as the app unpacks one.
        byte[] script = "AppRegistry.registerComponent('@shopee-rn/wallet/ORDER')".getBytes();
        File archive = File.createTempFile("bundle", ".7z");
        try (SevenZOutputFile out = new SevenZOutputFile(archive)) {
            out.putArchiveEntry(out.createArchiveEntry(archive, "wallet.bundle"));
            out.write(script);
            out.closeArchiveEntry();
        }
        Manifest manifest = PixelDensity.gson.fromJson("{\"version\":\"321\",\"plugins\":[{\"plugin\":\"wallet\",\"priority\":0,"
                + "\"zip_url\":\"https://cdn.example/wallet.7z\",\"bundle_md5\":\"" + a_2.B(script) + "\"}]}", Manifest.class);
        BundleUnpacker unpacker = (BundleUnpacker) ReactManager.getInstance().reactComponent.downloadProvider.get();
        assertTrue(unpacker.unpacker.unpack(app, new FileInputStream(archive), manifest));
        // The page the module is called from, a React page of the same bundle.
        Intent start = ReactActivity_.intent(app).moduleName("@shopee-rn/wallet/HOME").pushData("{}").get();
        ReactApplicationContext bridge = new ReactApplicationContext(app);
        bridge.onHostResume(Robolectric.buildActivity(ReactActivity_.class, start).setup().get());

        String[] answer = new String[1];
        new ReactPreloadModule(new ReactApplicationCompatContext(bridge)).add("{\"moduleName\":\"@shopee-rn/wallet/ORDER\",\"data\":\"{}\"}",
                new PromiseImpl(args -> answer[0] = String.valueOf(args[0]), null));
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(answer[0], answer[0].contains("\"error\":0"));
        assertTrue(ReactPageCache.pageViews.containsKey("@shopee-rn/wallet/ORDER"));
    }
}
