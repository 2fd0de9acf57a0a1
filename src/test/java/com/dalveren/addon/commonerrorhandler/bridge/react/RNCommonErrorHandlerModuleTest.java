package com.dalveren.addon.commonerrorhandler.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.commonerrorhandler.impl.CommonErrorHandlerImpl;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.errorhandler.JsCrashErrorHandler;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNCommonErrorHandlerModuleTest {

    @Test
    public void showDialogShowsTheServerErrorWithItsCodeOnTheHostScreen() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        RNCommonErrorHandlerModule module = (RNCommonErrorHandlerModule) new CommonErrorHandlerImpl(new JsCrashErrorHandler())
                .createReactPackage().createNativeModules(bridge).get(0);

        module.showDialog(1, 500, new PromiseImpl(null, null));
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("CommonErrorHandler", module.getName());
        assertEquals(true, dialog.isShowing());
        assertEquals("Server error, please try again later. (code: 500)", shadowOf(dialog).getMessage().toString());
    }
}
