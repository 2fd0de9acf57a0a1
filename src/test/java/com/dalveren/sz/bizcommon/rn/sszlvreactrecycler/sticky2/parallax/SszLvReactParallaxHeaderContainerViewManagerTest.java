package com.dalveren.sz.bizcommon.rn.sszlvreactrecycler.sticky2.parallax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.view.View;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SszLvReactParallaxHeaderContainerViewManagerTest {

    @Test
    public void propsSetTheHeaderInPixelsAndTheResetCommandShowsTheHeader() {
        Application app = RuntimeEnvironment.getApplication();
        SszLvReactParallaxHeaderContainerViewManager manager = new SszLvReactParallaxHeaderContainerViewManager();
        ParallaxHeaderContainerView view =
                manager.createView(new ThemedReactContext(new ReactApplicationContext(app), app));

        manager.updateProperties(view, new ReactStylesDiffMap(
                JavaOnlyMap.of("headerHeight", 100.0, "quickReturn", false)));
        assertEquals((int) PixelUtil.toPixelFromDIP(100.0), view.getHeaderHeight());
        assertFalse(view.getQuickReturn());

        View header = new View(app);
        header.setTranslationY(-80f);
        view.addView(header);
        int reset = manager.getCommandsMap().get("resetParallaxViewToFullyShowed");
        manager.receiveCommand(view, reset, JavaOnlyArray.of(false));
        assertEquals(0f, header.getTranslationY(), 0f);
    }
}
