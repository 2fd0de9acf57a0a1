package com.dalveren.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;

import com.dalveren.addon.testing.ShopeeAppInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MakePhotoActivityTest {

    @Test
    public void opensTheBackCameraInTheModeAndWithTheHintItsCallerAsksFor() {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // As PhotoProxyActivity.openCamera starts it: with the extras the proxy screen was started with.
        Intent start = new Intent(app, MakePhotoActivity.class).putExtra("cameraMode", 3).putExtra("hintTextRes", android.R.string.ok);

        MakePhotoActivity activity = Robolectric.buildActivity(MakePhotoActivity.class, start).setup().get();

        assertEquals(app.getString(android.R.string.ok), activity.hintText.getText().toString());
        assertTrue(activity.replaceButton.isSelected());
        assertEquals(View.GONE, activity.permissionButton.getVisibility());
        assertEquals(1, activity.previewContainer.getChildCount());
        assertTrue(activity.findViewById(com.beeasy.toppay.R.id.album_widget) instanceof AlbumWidget);
    }
}
