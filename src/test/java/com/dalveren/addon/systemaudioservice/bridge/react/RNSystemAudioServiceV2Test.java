package com.dalveren.addon.systemaudioservice.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.dalveren.addon.systemaudioservice.impl.SystemAudioServiceImpl;
import com.facebook.react.bridge.NativeModule;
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
public class RNSystemAudioServiceV2Test {

    @Test
    public void getAudioModeAnswersTheSystemAudioMode() {
        Application app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_RINGTONE);
        List<NativeModule> modules = new SystemAudioServiceImpl().createReactPackage()
                .createNativeModules(new ReactApplicationContext(app));
        List<Object> answers = new ArrayList<>();

        ((RNSystemAudioServiceV2) modules.get(0)).getAudioMode(new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("{\"data\":{\"audioMode\":1},\"error\":0,\"errorMessage\":\"\"}", answers.get(0));
    }
}
