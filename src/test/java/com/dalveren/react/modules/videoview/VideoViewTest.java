package com.dalveren.react.modules.videoview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.google.android.exoplayer2.ExoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoViewTest {

    @Test
    public void stateChangesKeepOnePositionTick() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        RCTEventEmitter emitter = Fakes.of(RCTEventEmitter.class, (m, a) -> null);
        context.initializeWithInstance(Fakes.of(CatalystInstance.class,
                (m, a) -> m.equals("getNativeModule") ? uiManager : m.equals("getJSModule") ? emitter : null));
        VideoView view = new VideoView(new ThemedReactContext(context, host));
        host.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        int[] polls = {0};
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
