package com.dalveren.addon.systemaudioservice.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

import com.dalveren.addon.systemaudioservice.SystemAudioServiceProvider;
import com.dalveren.addon.systemaudioservice.impl.SystemAudioServiceImpl2;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNSystemAudioServiceTest {

    @Test
    public void getAudioModeAnswersTheSystemAudioMode() {
        Application app = RuntimeEnvironment.getApplication();
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
        List<NativeModule> modules = new SystemAudioServiceProvider(new SystemAudioServiceImpl2())
                .createReactPackage().createNativeModules(new ReactApplicationContext(app));
        List<Object> answers = new ArrayList<>();

        ((RNSystemAudioService) modules.get(0)).getAudioMode(new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("{\"data\":{\"audioMode\":2},\"error\":0,\"errorMessage\":\"\"}", answers.get(0));
    }
}
