package com.dalveren.app.react.modules.ui.mediacontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.react.util.image.MediaControllerProxyActivity_;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaControllerModuleV2Test {

    @Test
    public void cropImageRunsInTheProxyScreenAndItsResultAnswersJs() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        context.onHostResume(host);
        MediaControllerModuleV2 module = new MediaControllerModuleV2(context);
        Object[] result = new Object[1];
        String params = "{\"source\":\"/sdcard/DCIM/a.jpg\",\"aspectRatio\":{\"width\":1,\"height\":1}}";

        module.cropImage(TestReactHostActivity.REACT_TAG, params, new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(MediaControllerProxyActivity_.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("CROP_IMAGE", started.intent.getAction());
        assertTrue(started.intent.getStringExtra("params"), started.intent.getStringExtra("params").contains("/sdcard/DCIM/a.jpg"));

        context.onActivityResult(host, started.requestCode, Activity.RESULT_OK, new Intent()
                .putExtra("EXTRA_ERROR_CODE", 0).putExtra("EXTRA_DATA", "{\"image\":\"file:///cache/crop.jpg\"}"));
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("\"error\":0"));
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("file:///cache/crop.jpg"));
    }
}
