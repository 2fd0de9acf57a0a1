package com.dalveren.app.react.modules.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.ui.home.bottom.BottomNavBridge;
import com.dalveren.react.sdkv2.bridge.protocol.ShowHideHomeTabBarRequest;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabModule2V2Test {

    /** A host with a bottom tab bar; it keeps the asked visibility and calls back when its animation ends. */
    public static class TabBarHost extends TestReactHostActivity implements BottomNavBridge {
        ShowHideHomeTabBarRequest shown;
        ShowHideTabBarCallbackV2 pending;
        @Override public void setTabBarVisibility(ShowHideHomeTabBarRequest request, ShowHideTabBarCallbackV2 callback) {
            shown = request;
            pending = callback;
        }
        @Override public void setTabBarVisibilityLegacy(com.dalveren.react.sdk.bridge.protocol.ShowHideHomeTabBarRequest request,
                                                        ShowHideTabBarCallback callback) {
        }
    }

    @Test
    public void showHideTabBarResolvesOnlyWhenTheHostsAnimationEnds() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        TabBarHost host = Robolectric.buildActivity(TabBarHost.class).setup().get();
        context.onHostResume(host);
        TabModule2V2 module = new TabModule2V2(context);
        Object[] result = new Object[1];

        module.showHideTabBar(TestReactHostActivity.REACT_TAG, "{\"shouldShow\":false,\"animationDurationInMilliSec\":300}",
                new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();
        assertEquals(new ShowHideHomeTabBarRequest(false, 300L), host.shown);
        assertEquals(null, result[0]);

        host.pending.onFinished();
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("\"error\":0"));
    }
}
