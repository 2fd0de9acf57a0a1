package com.ixbevo.scan.hmsscan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPPCodeScannerViewManagerTest {

    @Test
    public void activeConfigSwitchesTheScannerToBarCodesWithTheTorchOnAndStopScanningStopsIt() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        context.initializeWithInstance(Fakes.of(CatalystInstance.class, (m, a) -> m.equals("getNativeModule") ? uiManager : null));
        context.onHostResume(host);
        SPPCodeScannerViewManager manager = new SPPCodeScannerViewManager(null, null, null, null);
        ReactCodeScannerView view = manager.createView(new ThemedReactContext(context, host));
        assertTrue(view.getRemoteView().isScanning());

        manager.updateProperties(view, new ReactStylesDiffMap(
                JavaOnlyMap.of("activeConfig", "{\"mode\":1,\"config\":{\"isTorchOn\":true}}")));
        manager.receiveCommand(view, SPPCodeScannerViewManager.COMMAND_ID_STOP_SCANNING, null);

        assertSame(view.getRemoteView(), view.getChildAt(0));
        assertTrue(view.getRemoteView().getLightStatus());
        assertFalse(view.getRemoteView().isScanning());
    }
}
