package com.dalveren.sz.bizcommon.rn.panel;

import static org.junit.Assert.assertEquals;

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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PanelViewManagerTest {

    @Test
    public void theCloseThresholdPropSetsTheSheetAndTheCloseEventIsExported() {
        Application app = RuntimeEnvironment.getApplication();
        PanelViewManager manager = new PanelViewManager();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        context.initializeWithInstance(Fakes.of(CatalystInstance.class, (m, a) -> m.equals("getNativeModule") ? uiManager : null));
        BottomSheetView view = manager.createView(new ThemedReactContext(context, app));
        float density = app.getResources().getDisplayMetrics().density;

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("closeThreshold", 300.0)));

        assertEquals(Math.round(300 * density), view.closeThreshold, 1);
        assertEquals("onCloseThresholdReached",
                ((Map<?, ?>) manager.getExportedCustomDirectEventTypeConstants().get("ClosePanelEvent")).get("registrationName"));
    }
}
