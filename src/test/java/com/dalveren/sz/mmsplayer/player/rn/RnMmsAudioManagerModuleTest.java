package com.dalveren.sz.mmsplayer.player.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RnMmsAudioManagerModuleTest {

    @Test
    public void requestTakesTransientFocusAndReleaseGivesBackTheSameRequest() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        RnMmsAudioManagerModule module = new RnMmsAudioManagerModule(new ReactApplicationContext(app));
        Object[] answers = new Object[2];

        module.requestAudioFocus(new PromiseImpl(args -> answers[0] = args[0], null));
        ShadowAudioManager.AudioFocusRequest request = audio.getLastAudioFocusRequest();
        module.releaseAudioFocus(new PromiseImpl(args -> answers[1] = args[0], null));

        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT, request.durationHint);
        assertSame(request.audioFocusRequest, audio.getLastAbandonedAudioFocusRequest());
        assertEquals(true, answers[0]);
        assertEquals(true, answers[1]);
    }
}
