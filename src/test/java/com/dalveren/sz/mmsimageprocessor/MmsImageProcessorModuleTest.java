package com.dalveren.sz.mmsimageprocessor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.app.application.ShopeeApplication;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MmsImageProcessorModuleTest {

    @Test
    public void removeDeletesTheProcessedImagesOnTheWorkerAndAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        File folder = new File(app.getCacheDir(), "mms_image");
        assertTrue(folder.mkdirs());
        Files.write(new File(folder, "cropped.png").toPath(), new byte[]{1, 2, 3});
        CountDownLatch answered = new CountDownLatch(1);
        try {
            new MmsImageProcessorModule(new ReactApplicationContext(app))
                    .remove(folder.getAbsolutePath(), new PromiseImpl(args -> answered.countDown(), null));

            assertTrue(answered.await(10, TimeUnit.SECONDS));
            assertFalse(folder.exists());
        } finally {
        }
    }
}
