package com.dalveren.app.react.util.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.image.crop.ImageCropActivity_;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MediaControllerProxyActivity_Test {

    @Test
    public void cropImageOpensTheCropperOnTheLocalFileAndACancelAnswersAnError() {
        // As the media controller module starts it: the call as action, the request JSON as "params".
        Intent start = new Intent(RuntimeEnvironment.getApplication(), MediaControllerProxyActivity_.class)
                .setAction("CROP_IMAGE")
                .putExtra("params", "{\"source\":\"/sdcard/DCIM/a.jpg\",\"aspectRatio\":{\"width\":4,\"height\":3}}");
        MediaControllerProxyActivity_ activity = Robolectric.buildActivity(MediaControllerProxyActivity_.class, start).setup().get();

        ShadowActivity.IntentForResult cropper = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImageCropActivity_.class.getName(), cropper.intent.getComponent().getClassName());
        assertEquals(304, cropper.requestCode);
        assertEquals("file:///sdcard/DCIM/a.jpg", cropper.intent.getStringExtra("uri"));
        assertEquals(4, cropper.intent.getIntExtra("aspectWidth", 0));

        shadowOf(activity).receiveResult(cropper.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("EXTRA_ERROR_CODE", 0));
    }
}
