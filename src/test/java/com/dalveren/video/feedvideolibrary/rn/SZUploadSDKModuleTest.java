package com.dalveren.video.feedvideolibrary.rn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.app.application.ShopeeApplication;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SZUploadSDKModuleTest {

    @Test
    public void aTokenNamingNoUploadServiceIsAnsweredWithCode1000() {
        Object[] answer = new Object[1];
        ShopeeAppInstance.install();

        new SZUploadSDKModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).upload(
                "{\"biz\":1,\"videoPath\":\"file:///sdcard/clip.mp4\",\"coverPath\":\"\",\"token\":{\"vid\":\"v1\"}}",
                new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"code\":1000}", answer[0]);
    }
}
