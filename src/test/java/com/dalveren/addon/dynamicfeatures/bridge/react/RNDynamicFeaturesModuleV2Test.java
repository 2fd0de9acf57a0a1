package com.dalveren.addon.dynamicfeatures.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage;
import com.dalveren.addon.dynamicfeatures.proto.DFModuleStatus;
import com.dalveren.addon.dynamicfeatures.proto.DynamicFeaturesGetDFModuleStatusResponse;
import com.dalveren.addon.testing.DfHandlers;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNDynamicFeaturesModuleV2Test {

    @After
    public void dropHandler() {
        DynamicFeaturesReactPackage.provider = null;
    }

    @Test
    public void checkInstalledModulesTurnsTheHandlersStatusesIntoInstalledFlags() {
        List<String> calls = new ArrayList<>();
        DynamicFeaturesReactPackage.provider = DfHandlers.answering(calls, ApiResult.successWithData(
                new DynamicFeaturesGetDFModuleStatusResponse(List.of(new DFModuleStatus("live", 2), new DFModuleStatus("games", 4)))));
        RNDynamicFeaturesModuleV2 module = new RNDynamicFeaturesModuleV2(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        List<Object> answers = new ArrayList<>();

        module.checkInstalledModules("{\"moduleNames\":[\"live\",\"games\"]}", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("DynamicFeatures", module.getName());
        assertEquals("[getDownloadSizes [live, games]]", calls.toString());
        assertEquals("[{\"data\":{\"modules\":[{\"moduleName\":\"live\",\"installed\":true},{\"moduleName\":\"games\",\"installed\":false}]},\"error\":0,\"errorMessage\":\"\"}]", answers.toString());
    }
}
