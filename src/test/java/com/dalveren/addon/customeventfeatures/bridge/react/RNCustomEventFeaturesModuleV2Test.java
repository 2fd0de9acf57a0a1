package com.dalveren.addon.customeventfeatures.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.customeventfeatures.CustomEventReporter;
import com.dalveren.addon.customeventfeatures.json.CustomEventFeaturesModel;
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
public class RNCustomEventFeaturesModuleV2Test {

    @Test
    public void postCustomEventHandsTheEventToTheReporterAndBadJsonResolvesAFailure() {
        List<CustomEventFeaturesModel> reported = new ArrayList<>();
        CustomEventReporter reporter = (model, callback) -> {
            reported.add(model);
            callback.resolve(ApiResult.successWithData(model));
        };
        RNCustomEventFeaturesModuleV2 module = new RNCustomEventFeaturesModuleV2(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), reporter);
        List<Object> answers = new ArrayList<>();

        module.postCustomEvent("{\"eventType\":7,\"values\":[1.5]}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.postCustomEvent("{not json", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("CustomEventFeatures", module.getName());
        assertEquals(Integer.valueOf(7), reported.get(0).getEventType());
        assertEquals(1, reported.size());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"error\":1"));
    }
}
