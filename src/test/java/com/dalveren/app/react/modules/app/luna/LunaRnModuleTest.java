package com.dalveren.app.react.modules.app.luna;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.react.ReactManager;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixtefen.reactpush.PixelDensity;
import com.ixtefen.reactpush.data.Manifest;
import com.ixtefen.reactpush.v2.unpack.BundleUnpacker;

import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileInputStream;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LunaRnModuleTest {

    /** The Luna engine is not in this build (its stand-in logs each request it gets): the request is what the job makes. */
    @Test
    public void getValueAsksTheLunaEngineWithThePagesParamsAndTheInstalledBundleVersion() throws Exception {
        ShopeeApplication app = ShopeeApplication.getInstance();
        // A bundle of version 321 installed as the app unpacks one.
        File archive = File.createTempFile("bundle", ".7z");
        new SevenZOutputFile(archive).close();
        Manifest manifest = PixelDensity.gson.fromJson("{\"version\":\"321\",\"plugins\":[{\"plugin\":\"@shopee-rn/home\"}]}", Manifest.class);
        BundleUnpacker unpacker = (BundleUnpacker) ReactManager.getInstance().reactComponent.downloadProvider.get();
        assertTrue(unpacker.unpacker.unpack(app, new FileInputStream(archive), manifest));

        String[] answer = new String[1];
        new LunaRnModule(new ReactApplicationCompatContext(new ReactApplicationContext(app)))
                .getValue("{\"key\":\"home_banner\"}", new PromiseImpl(args -> answer[0] = String.valueOf(args[0]), null));
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertTrue(answer[0], answer[0].contains("\"error\":0"));
        assertTrue(ShadowLog.getLogsForTag("LunaClient").get(0).msg.contains("versionCode=321"));
        assertTrue(ShadowLog.getLogsForTag("LunaClient").get(0).msg.contains("{\"key\":\"home_banner\"}"));
    }
}
