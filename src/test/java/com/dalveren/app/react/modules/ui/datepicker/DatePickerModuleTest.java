package com.dalveren.app.react.modules.ui.datepicker;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.materialdialogs.DialogAction;
import com.dalveren.materialdialogs.MaterialDialog;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerModuleTest {

    static DatePicker findPicker(View view) {
        if (view instanceof DatePicker) {
            return (DatePicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DatePicker found = findPicker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void pickedDateResolvesWithThatDaysMidnight() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(Robolectric.buildActivity(TestReactHostActivity.class).setup().get());
        DatePickerModule module = new DatePickerModule(context);
        Object[] result = new Object[1];

        module.show(TestReactHostActivity.REACT_TAG, "{\"timestamp\":1700000000000}",
                new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        findPicker(dialog.getWindow().getDecorView()).updateDate(2024, 0, 15);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Calendar midnight = Calendar.getInstance();
        midnight.set(2024, 0, 15, 0, 0, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        String answer = String.valueOf(result[0]);
        assertTrue(answer, answer.contains("\"timestamp\":" + midnight.getTimeInMillis() / 1000));
        assertTrue(answer, answer.contains("\"cancelled\":false"));
    }
}
