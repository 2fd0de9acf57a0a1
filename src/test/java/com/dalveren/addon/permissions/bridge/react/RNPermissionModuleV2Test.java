package com.dalveren.addon.permissions.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.addon.permissions.PermissionEntry;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPermissionModuleV2Test {

    @Test
    public void checkSpecialPermissionResolvesGrantedOrUnknown() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        PermissionHandler handler = Fakes.of(PermissionHandler.class, (method, args) ->
                "overlay".equals(args[0]) ? Fakes.of(PermissionEntry.class, (m, a) -> m.equals("isGranted") ? true
                        : m.equals("getIntent") ? new Intent() : "overlay") : null);
        RNPermissionModuleV2 module = new RNPermissionModuleV2(context, c -> handler);
        Object[] answers = new Object[2];

        module.checkSpecialPermission(TestReactHostActivity.REACT_TAG, "{\"name\":\"overlay\"}", new PromiseImpl(args -> answers[0] = args[0], null));
        module.checkSpecialPermission(TestReactHostActivity.REACT_TAG, "{\"name\":\"battery\"}", new PromiseImpl(args -> answers[1] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"data\":{\"status\":0},\"error\":0,\"errorMessage\":\"\"}", answers[0]);
        assertEquals("{\"data\":{\"status\":2},\"error\":0,\"errorMessage\":\"\"}", answers[1]);
    }
}
