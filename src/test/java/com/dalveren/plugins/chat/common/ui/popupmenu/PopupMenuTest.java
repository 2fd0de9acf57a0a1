package com.dalveren.plugins.chat.common.ui.popupmenu;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PopupMenuTest {

    /** A scroll under the anchor closes the shown menu, and the dismissal detaches the scroll listener. */
    @Test
    public void aScrollUnderTheAnchorClosesTheMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        View anchor = new View(activity);
        root.addView(anchor);
        activity.setContentView(root);
        PopupMenu menu = new PopupMenu(activity,
                Collections.singletonList(new PopupMenu.PopupMenuItem("copy", "Copy", null, null)),
                PopupMenu.Alignment.LEFT, 0);

        menu.showWithSource(anchor, ViewSource.Empty.INSTANCE);
        assertTrue(menu.window.isShowing());

        // What a scroll of the anchor's window does (the dispatch is hidden API).
        ReflectionHelpers.callInstanceMethod(anchor.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertFalse(menu.window.isShowing());
        assertTrue(menu.getScrollListeners().isEmpty());
    }
}
