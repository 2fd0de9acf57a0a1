package com.dalveren.dalnezo.auth.password.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.password.PasswordManager;
import com.dalveren.dalnezo.auth.password.model.bean.ExceptionBean;
import com.ixbevo.basesdk.DalneZo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExceptionActivityTest {

    @Test
    public void theErrorIsShownAndBackReportsItsCodeToTheWaitingCaller() {
        // The pay SDK's state once ShopeePayManager.init has run (its full init needs the app's trackers).
        DalneZo.Companion.getInstance().setContext(RuntimeEnvironment.getApplication());
        DalneZo.Companion.getInstance().setInitialized(true);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ExceptionBean bean = new ExceptionBean();
        bean.errorCode = 31;
        bean.originErrorCode = 9001;
        bean.info = "Your PIN is locked";
        bean.titleResId = R.string.auth_service_button_forgot_pin_2;
        bean.icon = android.R.drawable.ic_dialog_alert;
        int[] reported = new int[2];
        PasswordManager.getInstance().showExceptionPage(caller, bean, new ICallback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(int errorCode, int subErrorCode, String errorMsg, String subErrorMsg) {
                reported[0] = errorCode;
                reported[1] = subErrorCode;
            }
        });
        Intent started = shadowOf(caller).getNextStartedActivity();

        ExceptionActivity activity = Robolectric.buildActivity(ExceptionActivity.class, started).setup().get();

        assertEquals(ExceptionActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Your PIN is locked",
                ((TextView) activity.findViewById(R.id.exception_title)).getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(31, reported[0]);
        assertEquals(9001, reported[1]);
    }
}
