package com.dalveren.luban.module.focuswindow.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuBanActivityNewTest {

    @Test
    public void theBackKeyIsKeptFromThePageUntilItsLimitThenClosesIt() {
        FocusWindowManager.INSTANCE.setEmptyActivityCreated(true);
        FocusWindowManager.INSTANCE.setKeyLimit(1);

        LuBanActivityNew page = Robolectric.buildActivity(LuBanActivityNew.class).setup().get();
        boolean consumed = page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        boolean afterFirst = page.isFinishing();
        page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));

        assertTrue(consumed);
        assertFalse(afterFirst);
        assertTrue(page.isFinishing());
    }
}
