package com.dalveren.sz.rnmodule;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.sz.rnmodule.controller.ToggleController;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSZRNSupportedFeaturesModuleTest {

    @Test
    public void aReportedFeatureModelIsKeptUnderItsBizTypeWithTheRawJson() {
        String json = "{\"bizType\":\"lucky_video\"}";

        new SSZRNSupportedFeaturesModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()))
                .rnSupportedFeature(json, new PromiseImpl(null, null));

        ToggleController controller = ToggleController.getInstance();
        assertEquals("lucky_video", controller.toggleModels.get("lucky_video").getBizType());
        assertEquals(json, controller.rawFeatureJson);
    }
}
