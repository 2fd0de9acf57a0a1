package com.dalveren.react.sdk.bridge.modules.app.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerModuleTest {

    @Test
    public void dataGoesAsAnEventWithParamsAnActionAloneAsAnActionAndBadDataIsDropped() {
        int[] calls = new int[2];
        TrackerModule module = new TrackerModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()),
                new TrackerDelegate() {
                    @Override public void trackEventWithParams() { calls[0]++; }
                    @Override public void trackAction() { calls[1]++; }
                });

        module.trackEvent("e1", "click", "{\"item\":3}");
        module.trackEvent("e2", "click", "");
        module.trackEvent("e3", "click", "{not json");
        module.trackEvent("e4", "", null);

        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
