package com.dalveren.addon.statusbar.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.statusbar.StatusBarProvider;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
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
public class RNStatusBarModuleTest {

    @Test
    public void configureStatusBarStyleSetsTheStyleOnTheHostScreenAndTheHeightIsAConstant() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<Object> styled = new ArrayList<>();
        StatusBarProvider provider = Fakes.of(StatusBarProvider.class, (method, args) -> {
            if (method.equals("getStatusBarHeight")) {
                return 24;
            }
            styled.add(args[0]);
            styled.add(args[1]);
            return null;
        });
        RNStatusBarModule module = new RNStatusBarModule(context, provider);
        List<Object> answers = new ArrayList<>();

        module.configureStatusBarStyle(TestReactHostActivity.REACT_TAG, 1, new PromiseImpl(args -> answers.add(args[0]), null));
        module.configureStatusBarStyle(99, 2, new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(1, host), styled);
        assertEquals(1, answers.size());
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertEquals(24, module.getConstants().get("statusBarHeight"));
    }
}
