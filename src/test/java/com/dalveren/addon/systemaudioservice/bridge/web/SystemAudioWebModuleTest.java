package com.dalveren.addon.systemaudioservice.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider;
import com.dalveren.addon.systemaudioservice.impl.SystemAudioServiceImpl2;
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
public class SystemAudioWebModuleTest {

    @Test
    public void getSystemAudioModeAnswersThePageWithTheAudioMode() {
        Application app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_COMMUNICATION);
        BridgeModule module = new SystemAudioServiceProvider(new SystemAudioServiceImpl2())
                .createBridge(app).getModules().get(0);

        JsonObject answer = new WebBridgeProbe(app).call(module, null);

        assertEquals("getSystemAudioMode", module.getModuleName());
        assertEquals(0, answer.get("error").getAsInt());
        assertEquals(3, answer.getAsJsonObject("data").get("audioMode").getAsInt());
    }
}
