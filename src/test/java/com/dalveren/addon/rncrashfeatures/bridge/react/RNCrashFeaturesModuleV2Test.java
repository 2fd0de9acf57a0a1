package com.dalveren.addon.rncrashfeatures.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.rncrashfeatures.CrashFeatureHandler;
import com.dalveren.addon.rncrashfeatures.json.RNCrashFeaturesModel;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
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
public class RNCrashFeaturesModuleV2Test {

    @Test
    public void postRNCrashEventHandsTheEventToTheHandlerAndBadJsonResolvesAFailure() {
        List<RNCrashFeaturesModel> handled = new ArrayList<>();
        CrashFeatureHandler handler = new CrashFeatureHandler() {
            @Override
            public void handle(RNCrashFeaturesModel model, PromiseCallback<ApiResult<RNCrashFeaturesModel>> callback) {
                handled.add(model);
                callback.resolve(ApiResult.successWithData(model));
            }
        };
        RNCrashFeaturesModuleV2 module = new RNCrashFeaturesModuleV2(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), handler);
        List<Object> answers = new ArrayList<>();

        module.postRNCrashEvent("{\"type\":\"js_error\",\"data\":\"stack\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.postRNCrashEvent("{not json", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("js_error", handled.get(0).getType());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"error\":1"));
        assertEquals(1, handled.size());
    }
}
