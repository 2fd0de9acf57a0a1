package com.dalveren.addon.location.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.location.LocationRequester;
import com.dalveren.addon.location.proto.LocationCallback2;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.PermissionsProvider;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNLocationModuleTest {

    @Test
    public void getLocationAsksFromTheHostScreenWithItsPermissionsAndResolvesThePosition() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        PermissionHandler permissions = Fakes.of(PermissionHandler.class, (method, args) -> null);
        List<Object> asked = new ArrayList<>();
        LocationRequester requester = Fakes.of(LocationRequester.class, (method, args) -> {
            asked.add(args[0]);
            asked.add(args[1]);
            asked.add(args[2]);
            ((LocationCallback2) args[4]).onLocation(-6.2, 106.8);
            return null;
        });
        RNLocationModule module = new RNLocationModule(bridge, requester, new PermissionsProvider(context -> permissions) { });
        List<Object> answers = new ArrayList<>();

        module.getLocation(TestReactHostActivity.REACT_TAG, "{\"noLocationServiceHint\":true}", new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("GALocation", module.getName());
        assertEquals(List.of(host, permissions, true), asked);
        assertTrue(answers.toString(), answers.get(0).toString().contains("\"latitude\":-6.2"));
        assertTrue(answers.toString(), answers.get(0).toString().contains("\"longitude\":106.8"));
    }
}
