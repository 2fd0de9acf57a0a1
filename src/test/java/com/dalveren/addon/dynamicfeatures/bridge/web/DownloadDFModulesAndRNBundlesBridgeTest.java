package com.dalveren.addon.dynamicfeatures.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesReactPackage;
import com.dalveren.addon.dynamicfeatures.DynamicFeaturesWebBridge;
import com.dalveren.addon.testing.DfHandlers;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.google.gson.JsonObject;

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
public class DownloadDFModulesAndRNBundlesBridgeTest {

    @After
    public void dropHandler() {
        DynamicFeaturesReactPackage.provider = null;
    }

    @Test
    public void downloadDFModulesAndRNBundlesStartsTheSessionAndAnswersItsResult() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        DynamicFeaturesReactPackage.provider = DfHandlers.answering(calls, ApiResult.failureWithCode(7, "split install unavailable"));
        BridgeModule module = new DynamicFeaturesWebBridge(app).getModules().get(5);

        JsonObject answer = new WebBridgeProbe(app).callJson(module, "{\"moduleNames\":[\"live\",\"games\"],\"bundleNames\":[\"shop\"]}");
        JsonObject refused = new WebBridgeProbe(app).call(module, null);

        assertEquals("downloadDFModulesAndRNBundles", module.getModuleName());
        assertEquals("[startModuleSession [live, games]]", calls.toString());
        assertEquals(7, answer.get("error").getAsInt());
        assertEquals("split install unavailable", answer.get("errorMessage").getAsString());
        assertEquals(1, refused.get("error").getAsInt());
    }
}
