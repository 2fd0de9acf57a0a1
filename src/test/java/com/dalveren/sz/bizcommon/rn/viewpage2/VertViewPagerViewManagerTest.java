package com.dalveren.sz.bizcommon.rn.viewpage2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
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
public class VertViewPagerViewManagerTest {

    @Test
    public void theVerticalPropTurnsThePagerAndTheCommandStopsDragging() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        context.initializeWithInstance(Fakes.of(CatalystInstance.class, (m, a) -> m.equals("getNativeModule") ? uiManager : null));
        VertViewPagerViewManager manager = new VertViewPagerViewManager();
        ViewPager2 pager = manager.createView(new ThemedReactContext(context, app));

        manager.updateProperties(pager, new ReactStylesDiffMap(JavaOnlyMap.of("orientation", "vertical")));
        manager.receiveCommand(pager, manager.getCommandsMap().get("setScrollEnabled"), JavaOnlyArray.of(false));

        assertEquals(1, pager.getOrientation());
        assertFalse(pager.isUserInputEnabled());
    }
}
