package com.dalveren.addon.audiomanager.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.audiomanager.AudioPlayer;
import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNAudioManagerV2Test {

    @Test
    public void setOutputToSpeakerSwitchesThePlayerAndAFailingPlayerAnswersCodeOne() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<Object> calls = new ArrayList<>();
        AudioPlayer player = Fakes.of(AudioPlayer.class, (method, args) -> {
            if (method.equals("stop")) {
                throw new IllegalStateException("no player");
            }
            calls.add(method + ":" + args[1]);
            return null;
        });
        RNAudioManagerV2 module = new RNAudioManagerV2(context, player);
        List<Object> answers = new ArrayList<>();

        module.setOutputToSpeaker("{\"outputToSpeaker\":true}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.stop(new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals(List.of("setOutputToSpeaker:true"), calls);
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"error\":1"));
    }
}
