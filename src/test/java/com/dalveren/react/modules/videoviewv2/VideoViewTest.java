package com.dalveren.react.modules.videoviewv2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.testing.Fakes;
import com.facebook.shopee.react.uimanager.events.EventDispatcher;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewTest {

    @Test
    public void stateChangesKeepOnePositionTick() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoView view = new VideoView(host);
        host.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        int[] polls = {0};
        view.eventDispatcher = Fakes.of(EventDispatcher.class, (m, a) -> null);
        view.player = Fakes.of(ExoPlayer.class, (m, a) -> {
            if (m.equals("getPlayWhenReady")) polls[0]++;
            return null;
        });

        view.onPlaybackStateChanged(2);
        view.onPlaybackStateChanged(3);
        polls[0] = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(1, polls[0]);
    }
}
