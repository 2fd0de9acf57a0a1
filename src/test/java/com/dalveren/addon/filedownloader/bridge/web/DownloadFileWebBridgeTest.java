package com.dalveren.addon.filedownloader.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.util.Pair;

import com.dalveren.addon.filedownloader.impl.FileDownloaderImpl;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadFileWebBridgeTest {

    @Test
    public void thePagesFileIsQueuedUnderItsFileNameAndTheCallerCookieHeaderIsDropped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadFileWebBridge bridge = new DownloadFileWebBridge(activity,
                new FileDownloaderImpl(Fakes.of(PermissionHandler.class, (method, args) -> null)));

        JsonObject answer = new WebBridgeProbe(activity).callJson(bridge,
                "{\"url\":\"https://files.test/a/b\",\"fileName\":\"report.csv\",\"headers\":{\"Cookie\":\"x=1\",\"X-Trace\":\"7\"}}");

        assertEquals(0, answer.get("error").getAsInt());
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        List<String> headers = new ArrayList<>();
        for (Pair<String, String> header : shadowOf(request).getRequestHeaders()) {
            headers.add(header.first + "=" + header.second);
        }
        assertTrue(headers.toString(), headers.contains("X-Trace=7") && !headers.contains("Cookie=x=1"));
        assertTrue(shadowOf(request).getDestination().toString().endsWith("/report.csv"));
    }
}
