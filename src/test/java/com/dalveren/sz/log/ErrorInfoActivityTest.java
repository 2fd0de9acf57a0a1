package com.dalveren.sz.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.beeasy.toppay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ErrorInfoActivityTest {

    @Test
    public void showsTheErrorPassedToStartAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        ErrorInfoActivity.start(app, "boom", "at Foo.bar(Foo.java:1)");
        Intent started = shadowOf(app).getNextStartedActivity();

        ErrorInfoActivity activity = Robolectric.buildActivity(ErrorInfoActivity.class, started).setup().get();

        assertEquals("boom", ((TextView) activity.findViewById(R.id.msg_id)).getText().toString());
        assertEquals("at Foo.bar(Foo.java:1)",
                ((TextView) activity.findViewById(R.id.stacktrace_id)).getText().toString());
        activity.findViewById(R.id.close_id).performClick();
        assertTrue(activity.isFinishing());
    }
}
