package com.dalveren.react.sdkv2.view.virtualistener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VirtualListenerViewGroupManagerTest {

    @Test
    public void createdViewIgnoresInterceptListenerAndLetsTouchesThrough() {
        Application app = RuntimeEnvironment.getApplication();
        VirtualListenerViewGroupManager manager = new VirtualListenerViewGroupManager();
        assertEquals("VirtualListener", manager.getName());
        VirtualListenerView view =
                manager.createView(new ThemedReactContext(new ReactApplicationContext(app), app));

        // A listener that would take every touch stream: the view drops it.
        view.setOnInterceptTouchEventListener((group, event) -> true);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0);
        assertFalse(view.onInterceptTouchEvent(down));
        down.recycle();
    }
}
