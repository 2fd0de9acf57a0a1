package com.dalveren.addon.layoutinspector.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.layoutinspector.impl.LayoutInspectorAddonImpl;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutInspectorWebModuleTest {

    @Test
    public void inspectLayoutAnswersThePageThatTheInspectorIsNotOperational() {
        Application app = RuntimeEnvironment.getApplication();
        BridgeModule module = new LayoutInspectorAddonImpl("/tmp/layouts").createBridge(app).getModules().get(0);
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject answer = page.callJson(module, "{\"fileName\":\"home.json\"}");

        assertEquals("inspectLayout", module.getModuleName());
        assertEquals(1, answer.get("error").getAsInt());
        assertEquals("Layout Inspector addon is not operational", answer.get("errorMessage").getAsString());
    }
}
