package com.dalveren.app.react.view.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.views.viewpager.ReactViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNViewPagerManagerTest {

    @Test
    public void itemViewsBecomePagesAndSetPageMovesToOne() {
        Application app = RuntimeEnvironment.getApplication();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        context.initializeWithInstance(Fakes.of(CatalystInstance.class, (m, a) -> m.equals("getNativeModule") ? uiManager : null));
        ThemedReactContext themed = new ThemedReactContext(context, host);
        RNViewPagerManager manager = new RNViewPagerManager();
        RNViewPagerItemViewManager itemManager = new RNViewPagerItemViewManager();
        ReactViewPager pager = manager.createView(themed);
        View first = itemManager.createView(themed);
        View second = itemManager.createView(themed);

        manager.addView(pager, first, 0);
        manager.addView(pager, second, 1);
        manager.receiveCommand(pager, "setPageWithoutAnimation", JavaOnlyArray.of(1));

        assertEquals(2, manager.getChildCount(pager));
        assertSame(second, manager.getChildAt(pager, 1));
        assertEquals(1, pager.getCurrentItem());
    }
}
