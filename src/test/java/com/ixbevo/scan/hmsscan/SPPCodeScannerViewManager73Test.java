package com.ixbevo.scan.hmsscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.shopee.react.uimanager.ReactStylesDiffMap;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ThemedReactContext;
import com.ixbevo.scan.protocol.HmsScanMetrics;
import com.ixbevo.scan.protocol.ScanMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPPCodeScannerViewManager73Test {

    @Test
    public void activeConfigWithoutCameraPermissionSwitchesNothingAndReportsErrorElevenOnDrop() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<HmsScanMetrics> reported = new ArrayList<>();
        ScanMonitor monitor = Fakes.of(ScanMonitor.class, (method, args) -> reported.add((HmsScanMetrics) args[0]));
        SPPCodeScannerViewManager73 manager = new SPPCodeScannerViewManager73(null, monitor, null, null);
        ShopeeReactCodeScannerView view = manager.createView(new ThemedReactContext(context, host));

        manager.updateProperties(view, new ReactStylesDiffMap(
                JavaOnlyMap.of("activeConfig", "{\"mode\":1,\"config\":{\"isTorchOn\":true}}")));
        manager.onDropViewInstance(view);

        assertFalse(view.getRemoteView() != null && view.getRemoteView().getLightStatus());
        assertEquals(1, reported.size());
        assertEquals(11, reported.get(0).getScanError());
        assertEquals("No camera permission", reported.get(0).getErrorMessage());
    }
}
