package com.dalveren.app.ui.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.photo.PhotoProxyActivity_;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GalleryActivity_Test {

    /** The gallery's camera action opens the camera screen for a result; submitting hands the picks back. */
    @Test
    public void theCameraOpensForAResultAndSubmitReturnsThePicks() {
        Intent intent = new Intent().putExtra("mode", 0).putExtra("maxImageCount", 3).putExtra("maxVideoCount", 1);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity_.class, intent).setup().get();

        activity.pickerCallback.cameraAction.onAction();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PhotoProxyActivity_.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("useCamera", false));
        // The camera screen is declared, so the system can open it.
        assertNotNull(activity.getPackageManager().resolveActivity(camera, 0));

        activity.pickerCallback.submitAction.onAction();
        assertEquals(-1, shadowOf(activity).getResultCode());
        assertEquals(0, shadowOf(activity).getResultIntent().getStringArrayListExtra("imageList").size());
        assertTrue(activity.isFinishing());
    }
}
