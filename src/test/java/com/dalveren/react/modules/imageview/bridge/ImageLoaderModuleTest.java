package com.dalveren.react.modules.imageview.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dalveren.core.context.BaseContext;
import com.dalveren.core.imageloader.ImageLoaderManager;
import com.dalveren.core.imageloader.glide.GlideImageLoaderFactory;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderModuleTest {

    @Test
    public void getSizeAnswersTheImagesWidthAndHeight() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The app installs its image engine at start-up; the module's loader comes from it.
        ImageLoaderManager.initialize(new GlideImageLoaderFactory(app, null));
        File image = new File(app.getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(320, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageLoaderModule module = new ImageLoaderModule(new ReactApplicationContext(app),
                new BaseContext("app", "app", new HashMap<>()));
        Object[] result = new Object[1];

        module.getSize(Uri.fromFile(image).toString(), new PromiseImpl(args -> result[0] = args[0], args -> result[0] = args));
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }

        ReadableMap size = (ReadableMap) result[0];
        assertEquals(320, size.getInt("width"));
        assertEquals(120, size.getInt("height"));
    }
}
