package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.recycler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.view.View;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.SszLvReactRecyclerViewModule;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SszLvReactRecyclerViewManagerTest {

    @Test
    public void childrenFromJsAreKeptForTheRowsNotAttachedToTheList() {
        Application app = RuntimeEnvironment.getApplication();
        SszLvReactRecyclerViewManager manager = new SszLvReactRecyclerViewManager();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        SszLvReactRecyclerViewModule lists = new SszLvReactRecyclerViewModule(context);
        context.initializeWithInstance(Fakes.of(CatalystInstance.class, (m, a) -> !m.equals("getNativeModule") ? null
                : a[0] == UIManagerModule.class ? uiManager : a[0] == SszLvReactRecyclerViewModule.class ? lists : null));
        SszLvReactRecyclerView list = manager.createView(new ThemedReactContext(context, app));
        int attached = list.getChildCount();
        View first = new View(app);
        View second = new View(app);

        manager.addView(list, first, 0);
        manager.addView(list, second, 1);
        manager.removeViewAt(list, 0);

        assertEquals(1, manager.getChildCount(list));
        assertSame(second, manager.getChildAt(list, 0));
        assertEquals(attached, list.getChildCount());
    }
}
