package com.dalveren.addon.screen.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.screen.impl.ScreenControlImpl;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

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
public class RNDeviceScreenModuleV2Test {

    @Test
    public void setBrightnessDimsTheHostWindowAndAnotherTagIsAFailure() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        RNDeviceScreenModuleV2 module = new RNDeviceScreenModuleV2(context, new ScreenControlImpl());
        List<Object> answers = new ArrayList<>();

        module.setBrightness(TestReactHostActivity.REACT_TAG, "{\"brightness\":0.4}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.setBrightness(99, "{\"brightness\":0.9}", new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0.4f, host.getWindow().getAttributes().screenBrightness, 0.001f);
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"error\":1"));
    }
}
