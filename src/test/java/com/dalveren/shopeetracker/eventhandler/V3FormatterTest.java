package com.dalveren.shopeetracker.eventhandler;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.ubt.model.TrackEvent;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class V3FormatterTest {

    /** An event without an info object is formatted with the defaults, not refused. */
    @Test
    public void anEventWithoutInfoGetsTheDefaults() {
        JsonObject json = new JsonObject();
        json.addProperty("source", "home");

        TrackEvent event = V3Formatter.INSTANCE.handle(json);

        assertEquals("", event.getOperation());
        assertEquals("home", event.getReferrer());
    }
}
