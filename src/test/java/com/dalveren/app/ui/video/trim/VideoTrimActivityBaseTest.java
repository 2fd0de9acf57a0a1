package com.dalveren.app.ui.video.trim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class VideoTrimActivityBaseTest {

    private static final String VIDEO = "file:///sdcard/DCIM/clip.mp4";

    /** The trim screen (started as VideoTrimActivity_) opens the caller's video for trimming. */
    @Test
    public void aReadableVideoOpensForTrimming() {
        ShadowMediaMetadataRetriever.addMetadata(
                DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(VIDEO)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "45000");
        VideoTrimActivityBase activity = Robolectric.buildActivity(VideoTrimActivity_.class,
                new Intent().putExtra("videoURL", VIDEO)).setup().get();

        assertEquals(VIDEO, activity.videoUrl);
        assertFalse(activity.isFinishing());
    }

    /** A video whose length cannot be read closes the screen as cancelled. */
    @Test
    public void anUnreadableVideoCancels() {
        VideoTrimActivityBase activity = Robolectric.buildActivity(VideoTrimActivity_.class,
                new Intent().putExtra("videoURL", "file:///sdcard/DCIM/broken.mp4")).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
