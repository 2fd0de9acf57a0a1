package com.dalveren.react.sdkv2.bridge.modules.ui.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.react.sdk.activity.ReactHostActivity;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;
import com.dalveren.react.sdkv2.bridge.protocol.DimActionBarRequest;
import com.dalveren.react.sdkv2.bridge.protocol.ShowAnimationInTabResponse;
import com.dalveren.react.sdkv2.bridge.protocol.ShowHideHomeTabBarRequest;
import com.dalveren.react.sdkv2.bridge.protocol.SimpleResponse;
import com.dalveren.react.sdkv2.bridge.protocol.SwitchTabIconRequest;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabModuleTest {

    @Test
    public void switchTabIconHandsTheParsedRequestToTheHelperOfTheHostTagOnly() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Activity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        context.onHostResume(host);
        List<SwitchTabIconRequest> seen = new ArrayList<>();
        TabModule module = new TabModule(context) {
            @Override public TabHelper initHelper(ReactHostActivity activity) {
                return new TabHelper() {
                    @Override public void switchTabIcon(Activity a, SwitchTabIconRequest r, PromiseCallback<DataResponse> p) {
                        seen.add(r);
                        p.resolve(DataResponse.success());
                    }
                    @Override public void isShowingAnimation(Activity a, PromiseCallback<DataResponse<ShowAnimationInTabResponse>> p) {}
                    @Override public void dimActionBar(Activity a, int tag, DimActionBarRequest r, PromiseCallback<SimpleResponse> p) {}
                    @Override public void showHideHomeTabBar(Activity a, ShowHideHomeTabBarRequest r, PromiseCallback<DataResponse> p) {}
                };
            }
        };
        Object[] result = new Object[1];

        module.switchTabIcon(TestReactHostActivity.REACT_TAG, "{\"tab\":\"me\",\"iconState\":2}",
                new PromiseImpl(args -> result[0] = args[0], null));
        module.switchTabIcon(99, "{\"tab\":\"feed\",\"iconState\":1}", new PromiseImpl(args -> result[0] = "other", null));
        ShadowLooper.idleMainLooper();

        assertEquals(List.of(new SwitchTabIconRequest("me", 2)), seen);
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("\"error\":0"));
    }
}
