package com.dalveren.multifunctionalcamera.react;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.multifunctionalcamera.function.barcode.BarCodeExtractor;
import com.dalveren.multifunctionalcamera.listener.CameraEventListener;
import com.otaliastudios.cameraview.CameraException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiFunCameraViewManagerV2Test {

    @Test
    public void aCameraErrorOnTheViewShowsTheInitErrorToast() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MultiFunCameraViewManagerV2 manager = new MultiFunCameraViewManagerV2(Fakes.of(BarCodeExtractor.class, (m, a) -> null), null, null);
        MultiFunCameraViewV2 view = manager.createView(new com.facebook.shopee.react.uimanager.ThemedReactContext(new com.facebook.shopee.react.bridge.ReactApplicationContext(app), host));

        for (CameraEventListener listener : view.getCameraListeners()) {
            listener.onError(new CameraException(new RuntimeException("no camera")));
        }

        assertEquals(app.getString(R.string.sp_multi_camera_init_error), ShadowToast.getTextOfLatestToast());
    }
}
