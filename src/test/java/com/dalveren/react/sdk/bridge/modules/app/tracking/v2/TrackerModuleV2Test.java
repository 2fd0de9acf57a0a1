package com.dalveren.react.sdk.bridge.modules.app.tracking.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrackerModuleV2Test {

    @Test
    public void trackActionsTracksOneActionPerArrayEntryAndNothingForOtherInput() {
        int[] actions = new int[1];
        TrackerModuleV2 module = new TrackerModuleV2(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()),
                new TrackerV2Delegate() {
                    @Override public void trackAction() { actions[0]++; }
                    @Override public void trackPerformance() { }
                });

        module.trackActions("[{\"action\":\"view\"},{\"action\":\"click\"}]");
        assertEquals(2, actions[0]);

        module.trackActions("{\"action\":\"view\"}");
        module.trackActions("[]");
        assertEquals(2, actions[0]);
    }

    @Test
    public void trackPerformanceEventSettlesItsPromise() {
        boolean[] resolved = new boolean[1];
        TrackerModuleV2 module = new TrackerModuleV2(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()),
                new TrackerV2Delegate() {
                    @Override public void trackAction() { }
                    @Override public void trackPerformance() { }
                });

        module.trackPerformanceEvent("{\"name\":\"load\"}", new PromiseImpl(args -> resolved[0] = true, null));
        assertTrue(resolved[0]);
    }
}
