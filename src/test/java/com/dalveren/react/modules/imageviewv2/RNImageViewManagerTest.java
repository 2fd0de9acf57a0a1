package com.dalveren.react.modules.imageviewv2;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.core.context.BaseContext;
import com.dalveren.react.testing.ShadowMMKV;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ReactStylesDiffMap;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNImageViewManagerTest {

    @Test
    public void srcIsLoadedIntoTheViewOnceItHasASize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "shop-logo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RNImageViewManager manager = new RNImageViewManager(new BaseContext("app", "app", new HashMap<>()), null);
        ShopeeImageView view = manager.createView(new ThemedReactContext(new ReactApplicationContext(app), host));

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(
                "src", JavaOnlyArray.of(JavaOnlyMap.of("uri", Uri.fromFile(image).toString())))));
        host.setContentView(view, new ViewGroup.LayoutParams(64, 48));
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(view.getDrawable() != null);
    }
}
