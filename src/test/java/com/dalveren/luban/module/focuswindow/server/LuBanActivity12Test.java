package com.dalveren.luban.module.focuswindow.server;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LuBanActivity12Test {

    @Test
    public void theStartedPageIsTrackedAndATouchPastTheLimitClosesIt() {
        FocusWindowManager.INSTANCE.setEmptyActivityCreated(true);
        FocusWindowManager.INSTANCE.setTouchLimit(1);

        LuBanActivity12 page = Robolectric.buildActivity(LuBanActivity12.class).setup().get();
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        boolean afterFirst = page.isFinishing();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0));

        assertSame(page, FocusWindowManager.INSTANCE.getCurrentActivityRef().get());
        assertFalse(afterFirst);
        assertTrue(page.isFinishing());
    }
}
