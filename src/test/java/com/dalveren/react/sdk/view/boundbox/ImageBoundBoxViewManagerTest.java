package com.dalveren.react.sdk.view.boundbox;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.core.context.BaseContext;
import com.dalveren.react.sdk.view.boundbox.event.ErrorEvent;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageBoundBoxViewManagerTest {

    @Test
    public void configWithoutAnImageUriSendsOnErrorTwentyOne() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        context.initializeWithInstance(Fakes.of(CatalystInstance.class, (m, a) -> m.equals("getNativeModule") ? uiManager : null));
        List<Event> sent = new ArrayList<>();
        uiManager.getEventDispatcher().addListener(sent::add);
        ImageBoundBoxViewManager manager = new ImageBoundBoxViewManager(new BaseContext("app", "app", new HashMap<>()));
        BoundBoxView view = manager.createView(new ThemedReactContext(context, host));

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("config",
                "{\"width\":400,\"height\":300,\"boxes\":[{\"boxId\":1,\"top\":0,\"left\":0,\"width\":10,\"height\":10}]}")));

        assertEquals(1, sent.size());
        assertEquals("onError", sent.get(0).getEventName());
        assertEquals(21, ((ErrorEvent) sent.get(0)).getErrorCode());
    }
}
