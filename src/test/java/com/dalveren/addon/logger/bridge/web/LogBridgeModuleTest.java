package com.dalveren.addon.logger.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.logger.Logger2;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.core.context.BaseContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogBridgeModuleTest {

    @Test
    public void logHandsThePagesTagAndDataToTheLoggerAndRefusesAMissingTag() {
        Application app = RuntimeEnvironment.getApplication();
        BaseContext web = new BaseContext("web", "web", new HashMap<>());
        List<String> logged = new ArrayList<>();
        Logger2 logger = Fakes.of(Logger2.class, (method, args) -> {
            logged.add(method + " " + (args[0] == web) + " " + args[1] + " " + args[2]);
            return null;
        });
        LogBridgeModule module = new LogBridgeModule(app, web, logger);

        int logError = new WebBridgeProbe(app).callJson(module, "{\"tag\":\"checkout\",\"data\":{\"step\":2}}").get("error").getAsInt();
        String refused = new WebBridgeProbe(app).callJson(module, "{\"data\":{}}").get("errorMessage").getAsString();

        assertEquals("log", module.getModuleName());
        assertEquals(0, logError);
        assertEquals("[logWithCallback true checkout {\"step\":2}]", logged.toString());
        assertEquals("Tag is required", refused);
    }
}
