package com.dalveren.luban.module.custom.business.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.luban.api.custom.CustomMetricRecorder;
import com.dalveren.luban.api.custom.CustomModuleApi;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.spear.SpearStore;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNCustomEventFeaturesModuleTest {

    @Test
    public void postCustomEventRecordsAndStartsTheEventAndAnEventWithoutDataIsNotStarted() {
        List<Object> recorded = new ArrayList<>();
        CustomModuleApi api = Fakes.of(CustomModuleApi.class, (method, args) -> {
            if (!method.equals("newEvent")) {
                return null;
            }
            recorded.add("event " + args[0]);
            return Fakes.of(CustomMetricRecorder.class, (m, a) -> {
                recorded.add(m + (a.length > 0 ? " " + a[0] : ""));
                return null;
            });
        });
        SpearStore.factories.remove(CustomModuleApi.class.getName());
        SpearStore.instances.remove(CustomModuleApi.class.getName());
        SpearRegistry.INSTANCE.register(CustomModuleApi.class, () -> api);
        RNCustomEventFeaturesModule module = new RNCustomEventFeaturesModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        List<Object> answers = new ArrayList<>();

        module.postCustomEvent("{\"eventType\":9001,\"dimensions\":[\"home\"],\"values\":[12.5]}",
                new PromiseImpl(args -> answers.add(args[0]), null));
        module.postCustomEvent("{\"eventType\":9002}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.postCustomEvent("{\"values\":[1.0]}", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("CustomEventFeatures", module.getName());
        assertEquals(List.of("event 9001", "recordRanges [home]", "recordSamples [12.5]", "start", "event 9002"), recorded);
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("data is null"));
        assertTrue(answers.get(2).toString(), answers.get(2).toString().contains("event type is null"));
    }
}
