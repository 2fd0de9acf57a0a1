package com.renreren.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.beeasy.toppay.server.LocalServer;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The sign-in as a user does it, from the launcher, against the local stand-in of the app's server. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginOTPActivityTest {
    private LocalServer server;

    @Before
    public void startTheServer() throws Exception {
        server = LocalServer.start(0);
    }

    @After
    public void stopTheServer() {
        server.stop();
    }

    @Test
    public void aNewUserSignsInWithTheCodeTheServerSentAndAStartWithTheTokenGoesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        open(launch);
        LoginActivity login = (LoginActivity) open(nextStarted(app));
        await("the terms", () -> login.viewModel.userTerms.getValue() != null);

        ((EditText) login.findViewById(R.id.login_phone_input)).setText("81234567890");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(R.id.login_next).isEnabled());
        login.findViewById(R.id.login_next).performClick();
        LoginOTPActivity otp = (LoginOTPActivity) open(nextStarted(app));
        assertEquals("+81234567890", ((TextView) otp.findViewById(R.id.tvPhoneNumber)).getText().toString());

        String code = server.otpSentTo("81234567890");
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        otp.codeInput.setText(wrong);
        await("the error", () -> ShadowToast.getLatestToast() != null);
        assertEquals("the verification code is incorrect",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_text)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());

        otp.codeInput.setText(code);
        Intent home = nextStarted(app);
        assertEquals(HomeActivity_.class.getName(), home.getComponent().getClassName());
        open(home);

        // Started again, the app finds the stored token and goes home at once.
        open(launch);
        Intent again = nextStarted(app);
        assertEquals(HomeActivity_.class.getName(), again.getComponent().getClassName());
    }

    /** Runs the main looper until the app has done what is awaited (the server answers on other threads). */
    private static void await(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static Intent nextStarted(Application app) throws InterruptedException {
        Intent[] next = new Intent[1];
        await("a started screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The screen that the intent names, created, started and resumed as the system does. */
    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
