package com.dalveren.app.react.modules.rn73.commonerror;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.materialdialogs.DialogAction;
import com.dalveren.materialdialogs.MaterialDialog;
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
public class RNCommonErrorHandlerModuleV2Test {

    @Test
    public void showJSCrashErrorShowsTheReloadDialogOverThePage() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        context.onHostResume(host);
        RNCommonErrorHandlerModuleV2 module = new RNCommonErrorHandlerModuleV2(context, null);

        module.showJSCrashError(1, "TypeError: undefined is not a function", new PromiseImpl(null, null));
        ShadowLooper.idleMainLooper();

        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.label_loading_issue), dialog.builder.title.toString());
        assertEquals(app.getString(R.string.bt_reload_shopee),
                dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
    }
}
