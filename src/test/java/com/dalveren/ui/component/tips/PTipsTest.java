package com.dalveren.ui.component.tips;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PTipsTest {

    /** A tip with a link but no body text shows the link alone. */
    @Test
    public void linkTextWithoutBodyTextShowsTheLink() {
        PTips tips = new PTips(RuntimeEnvironment.getApplication(), null);
        tips.setLinkText("Learn more");

        assertEquals("Learn more", tips.textView.getText().toString());
    }
}
