package com.dalveren.addon.pfbmanager.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.pfbmanager.PfbCallback;
import com.dalveren.addon.pfbmanager.PfbManager;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPfbManagerModuleTest {

    @Test
    public void setPfbKeepsTheChoiceAndDownloadReportsTheManagersFailure() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        List<Object> calls = new ArrayList<>();
        PfbManager manager = Fakes.of(PfbManager.class, (method, args) -> {
            calls.add(method);
            calls.addAll(List.of(args).subList(0, 2));
            if (method.equals("launch")) {
                ((PfbCallback) args[2]).onError(new IllegalStateException("no network"));
            }
            return null;
        });
        RNPfbManagerModule module = new RNPfbManagerModule(new ReactApplicationCompatContext(bridge), manager);
        Object[] answers = new Object[2];

        module.setPFB("{\"displayName\":\"staging\",\"baseURL\":\"https://pfb.example\"}", new PromiseImpl(args -> answers[0] = args[0], null));
        module.downloadPFB(1, "{\"deleteCache\":true}", new PromiseImpl(args -> answers[1] = args[0], null));

        assertEquals(List.of("setPfb", "staging", "https://pfb.example", "launch", host, true), calls);
        assertEquals("{\"error\":0,\"errorMessage\":\"\"}", answers[0]);
        assertEquals("{\"error\":1,\"errorMessage\":\"no network\"}", answers[1]);
    }
}
