package com.dalveren.app.web2.bridge.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.core.filestorage.FileStorage;
import com.dalveren.sharing.FileDownloadConfig;
import com.dalveren.sharing.Sharing;
import com.google.gson.JsonObject;

import java.lang.ref.Reference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareBridgeTest {

    @Test
    public void copyLinkPutsTheLinkOnTheClipboardAndAnswersSuccess() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Sharing sharing = new Sharing(new FileDownloadConfig(Fakes.of(FileStorage.class, (m, a) -> null), "share", "a"));
        WebBridgeProbe probe = new WebBridgeProbe(activity);

        // The page's bridge registry holds its modules; the share callback holds the promise weakly.
        ShareBridge bridge = new ShareBridge(activity, sharing);
        JsonObject answer = probe.callJson(bridge,
                "{\"sharingAppID\":\"copyLink\",\"sharingData\":{\"link\":\"https://example.test/item/1\"}}");
        for (int i = 0; answer == null && i < 500; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            answer = probe.lastAnswer();
        }
        Reference.reachabilityFence(bridge);

        assertTrue(probe.lastScript(), answer.get("success").getAsBoolean());
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://example.test/item/1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
