package com.dalveren.app.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.View;

import com.dalveren.addon.testing.ShopeeAppInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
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

    @Test
    public void asksForTheCameraOnceWhenTheUserRefusesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        ActivityController<MakePhotoActivity> controller =
                Robolectric.buildActivity(MakePhotoActivity.class, new Intent(app, MakePhotoActivity.class)).setup();
        MakePhotoActivity activity = controller.get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(asked);

        // The system's dialog pauses the screen; the user refuses, and the screen resumes.
        controller.pause();
        activity.onRequestPermissionsResult(MakePhotoActivity.REQUEST_PERMISSIONS, MakePhotoActivity.PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED});
        controller.resume();

        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
        assertEquals(View.VISIBLE, activity.permissionButton.getVisibility());
    }
}
