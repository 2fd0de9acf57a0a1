package com.dalveren.luban.module.focuswindow.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuBanActivityTest {

    @Test
    public void aPageTheHandlerDidNotStartMovesTheTaskBackAndCloses() {
        FocusWindowManager.INSTANCE.setEmptyActivityCreated(false);

        LuBanActivity page = Robolectric.buildActivity(LuBanActivity.class).create().get();
        Intent started = shadowOf(page).getNextStartedActivity();

        assertEquals(MoveTaskToBackActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
