package com.dalveren.addon.bitracker.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.bitracker.TrackerBridge;
import com.dalveren.addon.bitracker.proto.BiTrackerStatusResult;
import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNBITrackerModuleV2V2Test {

    @Test
    public void trackPageShowReportsTheTrackersStateAndAnEmptyPageFails() {
        List<String> tracked = new ArrayList<>();
        TrackerBridge tracker = Fakes.of(TrackerBridge.class, (method, args) -> {
            tracked.add(method + " " + args[0]);
            return "home".equals(args[0]) ? BiTrackerStatusResult.Idle.INSTANCE : new BiTrackerStatusResult.Failed("page not registered", 3);
        });
        RNBITrackerModuleV2V2 module = new RNBITrackerModuleV2V2(new ReactApplicationContext(RuntimeEnvironment.getApplication()), false, tracker);
        List<Object> answers = new ArrayList<>();

        module.trackPageShow("home", new PromiseImpl(args -> answers.add(args[0]), null));
        module.trackPageShow("cart", new PromiseImpl(args -> answers.add(args[0]), null));
        module.trackPageShow("", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("GAShopeeBITrackerV2", module.getName());
        assertEquals(List.of("getEventsByPage home", "getEventsByPage cart"), tracked);
        assertEquals("{\"error\":0,\"errorMessage\":\"\"}", answers.get(0));
        assertEquals("{\"error\":3,\"errorMessage\":\"page not registered\"}", answers.get(1));
        assertEquals("{\"error\":1,\"errorMessage\":\"param is empty or null\"}", answers.get(2));
    }
}
