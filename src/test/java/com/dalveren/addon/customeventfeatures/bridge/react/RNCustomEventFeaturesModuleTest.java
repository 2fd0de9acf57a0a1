package com.dalveren.addon.customeventfeatures.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.app.apm.custom.LuBanCustomProvider;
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
    public void postCustomEventReportsAnEventWithDataAndRefusesOneWithout() {
        RNCustomEventFeaturesModule module = new RNCustomEventFeaturesModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), new LuBanCustomProvider());
        List<Object> answers = new ArrayList<>();

        module.postCustomEvent("{\"eventType\":7,\"values\":[1.5]}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.postCustomEvent("{\"eventType\":7}", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("CustomEventFeatures", module.getName());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().startsWith("{\"data\":{\"eventType\":7,\"values\":[1.5]},\"error\":0"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("failed because data is null"));
    }
}
