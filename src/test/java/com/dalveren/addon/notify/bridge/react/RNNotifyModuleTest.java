package com.dalveren.addon.notify.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.notify.bridge.NotifyBridge2;
import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNNotifyModuleTest {

    @Test
    public void notifyAppEventDeliversTheEventAndSetsUpOnlyWhenAskedToSendItOn() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        List<String> calls = new ArrayList<>();
        NotifyBridge2 bridge = Fakes.of(NotifyBridge2.class, (method, args) -> {
            calls.add(method + " " + (method.equals("notifyAppEvent") ? args[0] : ((JsonObject) args[0]).get("notifyType").getAsString()));
            return null;
        });
        RNNotifyModule module = new RNNotifyModule(context, bridge);
        List<Object> answers = new ArrayList<>();

        module.notifyAppEvent("{\"notifyType\":\"cartChanged\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.notifyAppEvent("{\"notifyType\":\"login\",\"sendToOtherJsContexts\":true}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.notifyAppEvent(null, new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals(List.of("notifyAppEvent cartChanged", "notifyAppEvent login", "setup login"), calls);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).toString().contains("Request must not be null"));
    }
}
