package com.dalveren.addon.clipboard.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.clipboard.impl.ClipboardImpl;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClipboardTextBridgeTest {

    @Test
    public void aTextSetByThePageIsReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        ClipboardImpl clipboard = new ClipboardImpl(app);

        assertEquals(1, new WebBridgeProbe(app).callJson(new SetClipboardTextBridge(app, clipboard), "{\"text\":\"order 42\"}")
                .getAsJsonObject("data").get("status").getAsInt());
        assertEquals("order 42", new WebBridgeProbe(app).call(new GetClipboardTextBridge(app, clipboard), null)
                .getAsJsonObject("data").get("text").getAsString());
    }
}
