package com.dalveren.sz.bizcommon.rn.intersection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.facebook.react.uimanager.UIManagerModule;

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
public class IntersectionObserverModuleTest {

    @Test
    public void anObservedChildOnScreenIsReportedToJsAndOneBelowTheScreenIsNot() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollView container = new ScrollView(activity);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        View shown = new View(activity);
        View hidden = new View(activity);
        column.addView(shown, new LinearLayout.LayoutParams(200, 300));
        column.addView(new View(activity), new LinearLayout.LayoutParams(200, 6000));
        column.addView(hidden, new LinearLayout.LayoutParams(200, 300));
        container.addView(column);
        activity.setContentView(container);
        shadowOf(Looper.getMainLooper()).idle();

        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        List<Object[]> emitted = new ArrayList<>();
        DeviceEventManagerModule.RCTDeviceEventEmitter emitter = Fakes.of(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (m, a) -> emitted.add(a));
        context.initializeWithInstance(Fakes.of(CatalystInstance.class,
                (m, a) -> m.equals("getNativeModule") ? uiManager : m.equals("getJSModule") ? emitter : null));
        int containerId = uiManager.addRootView(container, null, null);
        int shownId = uiManager.addRootView(shown, null, null);
        int hiddenId = uiManager.addRootView(hidden, null, null);
        IntersectionObserverModule module = new IntersectionObserverModule(context);

        module.constructor("{\"containerId\":" + containerId + ",\"calculateInterval\":100}");
        module.observe("{\"dataId\":\"item-1\",\"containerId\":" + containerId + ",\"childId\":" + shownId
                + ",\"thresholds\":[{\"ratio\":0.5,\"duration\":0}]}");
        module.observe("{\"dataId\":\"item-2\",\"containerId\":" + containerId + ",\"childId\":" + hiddenId
                + ",\"thresholds\":[{\"ratio\":0.5,\"duration\":0}]}");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, emitted.size());
        assertEquals("SSZFIntersectionEvent", emitted.get(0)[0]);
        String json = (String) emitted.get(0)[1];
        assertTrue(json, json.contains("\"dataId\":\"item-1\"") && json.contains("\"childId\":" + shownId)
                && json.contains("\"isExit\":false"));
    }
}
