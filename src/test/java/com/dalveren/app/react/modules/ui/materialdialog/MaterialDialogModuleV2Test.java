package com.dalveren.app.react.modules.ui.materialdialog;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialDialogModuleV2Test {

    @Test
    public void cancellingADismissablePopupAnswersActionTwo() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(Robolectric.buildActivity(TestReactHostActivity.class).setup().get());
        MaterialDialogModuleV2 module = new MaterialDialogModuleV2(context);
        Object[] result = new Object[1];

        module.showPopup(TestReactHostActivity.REACT_TAG,
                "{\"title\":\"Leave?\",\"okText\":\"Yes\",\"cancelText\":\"No\",\"autoDismiss\":true}",
                new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.cancel();
        ShadowLooper.idleMainLooper();

        assertEquals("{\"action\":2,\"value\":\"\"}", result[0]);
    }
}
