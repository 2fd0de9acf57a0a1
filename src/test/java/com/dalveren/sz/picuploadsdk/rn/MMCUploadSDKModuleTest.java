package com.dalveren.sz.picuploadsdk.rn;

import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MMCUploadSDKModuleTest {

    @Test
    public void anUploadWithNoImagesIsAnsweredWithCode2007() {
        Object[] answer = new Object[1];
        ShopeeAppInstance.install();

        new MMCUploadSDKModule(new ReactApplicationContext(RuntimeEnvironment.getApplication())).upload(
                "{\"biz\":3,\"uploadId\":\"u1\",\"imgsPath\":[]}", new PromiseImpl(args -> answer[0] = args[0], null));

        assertEquals("{\"code\":2007}", answer[0]);
    }
}
