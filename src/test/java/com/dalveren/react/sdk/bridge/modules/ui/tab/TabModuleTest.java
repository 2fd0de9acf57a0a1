package com.dalveren.react.sdk.bridge.modules.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdk.bridge.modules.ui.devicescreen.DeviceScreenModuleTest;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.react.sdk.bridge.protocol.DimActionBarRequest;
import com.dalveren.react.sdk.bridge.protocol.ShowAnimationInTabResponse;
import com.dalveren.react.sdk.bridge.protocol.ShowHideHomeTabBarRequest;
import com.dalveren.react.sdk.bridge.protocol.SimpleResponse;
import com.dalveren.react.sdk.bridge.protocol.SwitchTabIconRequest;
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
public class TabModuleTest {

    @Test
    public void dimTabBarReachesTheHandlerOnlyForTheHostTag() {
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(DeviceScreenModuleTest.HostActivity.class).setup().get();
        bridge.onHostResume(host);
        DimActionBarRequest[] seen = new DimActionBarRequest[1];
        TabModule module = new TabModule(new ReactApplicationCompatContext(bridge)) {
            @Override public TabHandler initHelper(ReactHostActivity activity) {
                return new TabHandler() {
                    @Override public void dimActionBar(Activity a, int tag, DimActionBarRequest r, PromiseResolver2<SimpleResponse> p) {
                        seen[0] = r;
                        p.resolve(SimpleResponse.with(0));
                    }
                    @Override public void showHideHomeTabBar(Activity a, ShowHideHomeTabBarRequest r, PromiseResolver2<DataResponse> p) {}
                    @Override public void switchTabIcon(Activity a, SwitchTabIconRequest r, PromiseResolver2<DataResponse> p) {}
                    @Override public void queryShowingAnimation(Activity a, PromiseResolver2<DataResponse<ShowAnimationInTabResponse>> p) {}
                };
            }
        };
        Object[] results = new Object[2];

        module.dimTabBar(7, "{\"isDim\":true,\"alpha\":0.5}", new PromiseImpl(args -> results[0] = args[0], null));
        module.dimTabBar(8, "{\"isDim\":true}", new PromiseImpl(args -> results[1] = args[0], null));
        ShadowLooper.idleMainLooper();

        assertTrue(seen[0].isDim);
        assertEquals(0.5, seen[0].alpha, 0.001);
        assertTrue(String.valueOf(results[0]), String.valueOf(results[0]).contains("\"status\":0"));
        assertTrue(String.valueOf(results[1]), String.valueOf(results[1]).contains("\"status\":1"));
    }
}
