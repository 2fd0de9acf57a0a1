package com.dalveren.app.ui.video;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VideoViewerActivity_Test {

    /** The viewer plays the video its caller names, and closing it releases the player. */
    @Test
    public void theViewerTakesTheVideoAndReleasesItOnClose() {
        Intent intent = new Intent().putExtra("videoURL", "https://cdn.example/v/1.mp4");
        ActivityController<VideoViewerActivity_> screen = Robolectric.buildActivity(VideoViewerActivity_.class, intent).setup();
        VideoViewerView viewer = screen.get().presenter.videoViewer;
        assertEquals("https://cdn.example/v/1.mp4", viewer.videoPath);

        screen.pause().stop().destroy();

        assertEquals(true, viewer.released);
    }
}
