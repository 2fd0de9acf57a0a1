package com.dalveren.react.modules.imageview;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.core.context.BaseContext;
import com.dalveren.react.testing.ShadowMMKV;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNImageViewManagerTest {

    @Test
    public void srcIsLoadedIntoTheViewAndTheLoadEventsGoToJs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File image = new File(app.getCacheDir(), "product.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        List<Object> sent = new ArrayList<>();
        RCTEventEmitter emitter = Fakes.of(RCTEventEmitter.class, (m, a) -> sent.add(a[1]));
        context.initializeWithInstance(Fakes.of(CatalystInstance.class,
                (m, a) -> m.equals("getNativeModule") ? uiManager : m.equals("getJSModule") ? emitter : null));
        RNImageViewManager manager = new RNImageViewManager(new BaseContext("app", "app", new HashMap<>()), null);
        ReactImageView2 view = manager.createView(new ThemedReactContext(context, host));
        view.setId(7);
        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(
                "shouldNotifyLoadEvents", true,
                "src", JavaOnlyArray.of(JavaOnlyMap.of("uri", Uri.fromFile(image).toString())))));
        host.setContentView(view, new ViewGroup.LayoutParams(64, 48));
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(view.getDrawable() != null);
        assertTrue(sent.toString(), sent.contains("topLoadStart"));
        assertTrue(sent.toString(), sent.contains("topLoad"));
    }
}
