package com.dalveren.addon.mediabrowser.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.mediabrowser.MediaBrowser;
import com.dalveren.addon.mediabrowser.proto.MediaBrowserRequest;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebMediaBrowserModuleTest {

    @Test
    public void fullScreenImageOpensThePagesImagesAtTheChosenIndex() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> opened = new ArrayList<>();
        MediaBrowser browser = Fakes.of(MediaBrowser.class, (method, args) -> {
            MediaBrowserRequest request = (MediaBrowserRequest) args[1];
            opened.add(args[0]);
            opened.add(request.getCurrentIndex());
            opened.add(request.getMediaList().size());
            return null;
        });
        WebMediaBrowserModule module = new WebMediaBrowserModule(page, browser);

        new WebBridgeProbe(page).callJson(module, "{\"imageUrls\":[\"a.jpg\",\"b.jpg\"],\"currentIndex\":1}");
        new WebBridgeProbe(page).callJson(module, "{\"imageUrls\":[],\"currentIndex\":0}");

        assertEquals("fullScreenImage", module.getModuleName());
        assertEquals(List.of(page, 1, 2), opened);
    }
}
