package com.dalveren.addon.authentication.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.authentication.AuthService;
import com.dalveren.addon.authentication.proto.AuthCallback;
import com.dalveren.addon.authentication.proto.LoginResponse2;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginBridgeTest {

    @Test
    public void aLoggedOutUserIsAuthenticatedAndALoggedInOneIsAnsweredAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] loggedIn = {false};
        AuthService auth = Fakes.of(AuthService.class, (method, args) -> {
            if (method.equals("isLoggedIn")) {
                return loggedIn[0];
            }
            if (method.equals("authenticate")) {
                ((AuthCallback) args[2]).onResult(LoginResponse2.SUCCESS);
            }
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(RuntimeEnvironment.getApplication());

        assertEquals(0, page.callJson(new LoginBridge(activity, auth), "{\"redirectPath\":\"/cart\"}").get("status").getAsInt());
        loggedIn[0] = true;
        assertEquals(1, page.callJson(new LoginBridge(activity, auth), "{\"redirectPath\":\"/cart\"}").get("status").getAsInt());
    }
}
