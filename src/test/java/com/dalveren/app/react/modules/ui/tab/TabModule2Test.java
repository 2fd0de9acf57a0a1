package com.dalveren.app.react.modules.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Color;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.util.IndexedToggle;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabModule2Test {

    /** A home-like host whose tab of this React page is selected; it keeps the dim colour it is given. */
    public static class DimmableHost extends TestReactHostActivity implements IndexedToggle {
        int dimColor = -1;
        boolean dimmed;
        @Override public boolean isSelected(int i) { return i == REACT_TAG; }
        @Override public void setSelected(int color, boolean selected) { dimColor = color; dimmed = selected; }
    }

    @Test
    public void dimTabBarDimsTheHostWithTheColourAtTheGivenAlpha() {
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        DimmableHost host = Robolectric.buildActivity(DimmableHost.class).setup().get();
        bridge.onHostResume(host);
        TabModule2 module = new TabModule2(new ReactApplicationCompatContext(bridge));
        Object[] result = new Object[1];

        module.dimTabBar(TestReactHostActivity.REACT_TAG, "{\"isDim\":true,\"color\":\"FF0000\",\"alpha\":0.5}",
                new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();

        assertTrue(host.dimmed);
        assertEquals(Color.argb(127, 255, 0, 0), host.dimColor);
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("\"status\":0"));
    }
}
