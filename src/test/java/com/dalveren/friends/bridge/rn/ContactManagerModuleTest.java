package com.dalveren.friends.bridge.rn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
public class ContactManagerModuleTest {

    @Test
    public void getContactListAnswersTheStoredContacts() throws InterruptedException {
        FriendsSdkReady.await();
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        ContactManagerModule module = new ContactManagerModule(bridge);
        Object[] answer = new Object[1];

        module.getContactList(TestReactHostActivity.REACT_TAG, "{}", new PromiseImpl(args -> answer[0] = args[0], null));
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("{\"error\":0,\"data\":{\"contacts\":[]}}", String.valueOf(answer[0]));
    }
}
