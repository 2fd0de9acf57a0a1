package com.dalveren.addon.rncrashfeatures.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.rncrashfeatures.CrashProvider;
import com.dalveren.addon.rncrashfeatures.json.RNCrashFeaturesModel;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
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
public class RNCrashFeaturesModuleTest {

    @Test
    public void postRNCrashEventHandsTheEventToTheProviderAndBadJsonResolvesAFailure() {
        List<RNCrashFeaturesModel> posted = new ArrayList<>();
        CrashProvider provider = new CrashProvider() {
            @Override
            public void postRNCrashEvent(RNCrashFeaturesModel input, PromiseResolver2<ApiResult<RNCrashFeaturesModel>> resolver) {
                posted.add(input);
                resolver.resolve(ApiResult.successWithData(input));
            }
        };
        RNCrashFeaturesModule module = new RNCrashFeaturesModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), provider);
        List<Object> answers = new ArrayList<>();

        module.postRNCrashEvent("{\"type\":\"js_error\",\"data\":\"stack\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.postRNCrashEvent("{not json", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("js_error", posted.get(0).getType());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"error\":1"));
        assertEquals(1, posted.size());
    }
}
