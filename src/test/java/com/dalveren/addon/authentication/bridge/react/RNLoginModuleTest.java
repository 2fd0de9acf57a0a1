package com.dalveren.addon.authentication.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.authentication.AuthService;
import com.dalveren.addon.authentication.proto.AuthCallback;
import com.dalveren.addon.authentication.proto.LoginRequest;
import com.dalveren.addon.authentication.proto.LoginResponse2;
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
public class RNLoginModuleTest {

    @Test
    public void showLoginScreenAuthenticatesFromTheHostScreenAndResolvesTheLoginResult() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<Object> seen = new ArrayList<>();
        AuthService auth = Fakes.of(AuthService.class, (method, args) -> {
            if (method.equals("authenticate")) {
                seen.add(args[0]);
                seen.add(((LoginRequest) args[1]).getRedirectPath());
                ((AuthCallback) args[2]).onResult(LoginResponse2.SUCCESS);
            }
            return null;
        });
        Object[] answer = new Object[1];

        new RNLoginModule(context, auth).showLoginScreen(TestReactHostActivity.REACT_TAG,
                "{\"redirectPath\":\"/cart\"}", new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(host, "/cart"), seen);
        assertEquals("{\"error\":0}", answer[0]);
    }
}
