package com.dalveren.friends.bridge.rn;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.friends.FriendsSdkReady;
import com.dalveren.react.testing.ShadowMMKV;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FriendsToggleModuleTest {

    @Test
    public void theStatusSetFromJsIsTheStatusJsReadsBack() throws InterruptedException {
        FriendsSdkReady.await();
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        FriendsToggleModule module = new FriendsToggleModule(bridge);
        Object[] answer = {"none"};

        module.setFriendsEnableStatus(true, new PromiseImpl(args -> answer[0] = args[0], null));
        module.getFriendsEnableStatus(new PromiseImpl(args -> answer[0] = args[0], null));

        assertEquals(Boolean.TRUE, answer[0]);
    }
}
