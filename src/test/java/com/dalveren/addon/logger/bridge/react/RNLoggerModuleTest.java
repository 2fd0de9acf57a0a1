package com.dalveren.addon.logger.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.logger.Logger2;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.core.context.BaseContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNLoggerModuleTest {

    @Test
    public void logHandsTheTagToTheLoggerAndUploadLogResolvesItsOutcome() {
        List<String> calls = new ArrayList<>();
        Logger2 logger = Fakes.of(Logger2.class, (method, args) -> {
            calls.add(method + " " + args[1]);
            if (method.equals("upload")) {
                ((Logger2.LogMessageCallback) args[2]).onSuccess();
            }
            return null;
        });
        RNLoggerModule module = new RNLoggerModule(new ReactApplicationContext(RuntimeEnvironment.getApplication()),
                new BaseContext("rn", "rn", new HashMap<>()), logger, false);
        List<Object> answers = new ArrayList<>();

        module.log("{\"tag\":\"checkout\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.log("{}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.uploadLog("{\"source\":1}", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("GALogger", module.getName());
        assertEquals("logWithCallback checkout", calls.get(0));
        assertEquals("upload", calls.get(1).split(" ")[0]);
        assertEquals("{\"error\":0,\"errorMessage\":\"\"}", answers.get(0));
        assertEquals("{\"error\":1,\"errorMessage\":\"Tag is required\"}", answers.get(1));
        assertEquals("{\"error\":0,\"errorMessage\":\"\"}", answers.get(2));
    }
}
