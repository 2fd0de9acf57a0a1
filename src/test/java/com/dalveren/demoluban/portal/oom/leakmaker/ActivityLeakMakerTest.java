package com.dalveren.demoluban.portal.oom.leakmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLeakMakerTest {

    @Test
    public void eachLaunchedLeakedActivityFinishesButStaysReferenced() {
        ActivityLeakMaker.LeakedActivity.Companion.getLeakedActivities().clear();

        ActivityLeakMaker.LeakedActivity first = Robolectric.buildActivity(ActivityLeakMaker.LeakedActivity.class).create().get();
        ActivityLeakMaker.LeakedActivity second = Robolectric.buildActivity(ActivityLeakMaker.LeakedActivity.class).create().get();

        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertEquals(java.util.List.of(first, second), ActivityLeakMaker.LeakedActivity.Companion.getLeakedActivities());
    }
}
