package com.dalveren.addon.logger.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.logger.Logger2;
import com.dalveren.addon.logger.proto.LogEvent;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.core.context.BaseContext;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadLogBridgeTest {

    @Test
    public void uploadLogAnswersTheLoggersOutcome() {
        Application app = RuntimeEnvironment.getApplication();
        Object[] event = new Object[1];
        Logger2 logger = Fakes.of(Logger2.class, (method, args) -> {
            event[0] = args[1];
            Logger2.LogMessageCallback callback = (Logger2.LogMessageCallback) args[2];
            if (event[0] instanceof LogEvent && ((LogEvent) event[0]).getSource() == 2) {
                callback.onMessage("upload quota reached");
            } else {
                callback.onSuccess();
            }
            return null;
        });
        UploadLogBridge module = new UploadLogBridge(app, new BaseContext("web", "web", new HashMap<>()), logger);

        JsonObject uploaded = new WebBridgeProbe(app).callJson(module, "{\"source\":1}");
        JsonObject refused = new WebBridgeProbe(app).callJson(module, "{\"source\":2}");

        assertEquals("uploadLog", module.getModuleName());
        assertEquals(0, uploaded.get("error").getAsInt());
        assertEquals("upload quota reached", refused.get("errorMessage").getAsString());
    }
}
