package com.dalveren.demoluban.portal.block;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.beeasy.toppay.R;
import com.dalveren.sz.mmsplayer.util.PageNameUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BlockTestActivityTest {

    @Test
    public void theMessageButtonQueuesANineSecondBlockThatLeavesWithTheScreen() {
        ActivityController<BlockTestActivity> controller = Robolectric.buildActivity(BlockTestActivity.class).setup();
        BlockTestActivity page = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.test_message).performClick();
        boolean queued = !shadowOf(Looper.getMainLooper()).isIdle();
        controller.pause().stop().destroy();
        long start = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
        long blocked = System.currentTimeMillis() - start;

        assertEquals("LooperActivity", PageNameUtil.getCurrentPageName(page));
        assertTrue(queued);
        assertTrue("the 9 s block ran after the screen left: " + blocked, blocked < 9000);
    }
}
