package com.dalveren.react.sdkv2.view.scrollcoordinator.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactScrollCoordinatorViewManager2Test {

    @Test
    public void childIndexOneIsHeaderAndNotifyReadyFindsScrollableViewByTag() {
        Application app = RuntimeEnvironment.getApplication();
        ReactScrollCoordinatorViewManager2 manager = new ReactScrollCoordinatorViewManager2();
        assertEquals("ReactScrollCoordinatorView2", manager.getName());
        ReactScrollCoordinatorView root =
                manager.createView(new ThemedReactContext(new ReactApplicationContext(app), app));

        FrameLayout body = new FrameLayout(app);
        View list = new View(app);
        list.setTag("list");
        body.addView(list);
        View header = new View(app);
        manager.addView(root, body, 0);
        manager.addView(root, header, 1);

        // The header goes first in the container, the body after it.
        assertSame(header, root.getHeaderView());
        assertSame(body, root.getBodyView());
        assertSame(header, root.getContainerView().getChildAt(0));
        assertSame(body, root.getContainerView().getChildAt(1));

        manager.setScrollableViewId(root, "list");
        manager.receiveCommand(root, 1, null);
        assertSame(list, root.getScrollableView());
    }
}
