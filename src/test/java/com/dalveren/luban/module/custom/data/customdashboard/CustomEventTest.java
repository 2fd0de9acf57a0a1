package com.dalveren.luban.module.custom.data.customdashboard;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;

import androidx.core.b_2;

import com.dalveren.luban.api.custom.TraceTaskType;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomEventTest {

    @Test
    public void aRejectedEventLeavesAnEarlierSampledEventItsDashboard() {
        b_2.h = true;
        b_2.g = Map.of(2001, 100, 2002, 0);
        try {
            CustomEvent sampled = CustomEvent.CustomEventFactory.INSTANCE.create(2001, "pay", TraceTaskType.NONE);
            assertNull(CustomEvent.CustomEventFactory.INSTANCE.create(2002, "cart", TraceTaskType.NONE));
            assertNotNull(sampled.getDashboard("load"));
        } finally {
            b_2.h = false;
            b_2.g = null;
            CustomEvent.Companion.setSampled(false);
        }
    }
}
