package com.dalveren.app.react.modules.ui.materialdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.TestReactHostActivity;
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

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaterialDialogModuleTest {

    @Test
    public void popupShowsItsTextAndThePositiveButtonAnswersActionOne() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(Robolectric.buildActivity(TestReactHostActivity.class).setup().get());
        MaterialDialogModule module = new MaterialDialogModule(context);
        Object[] result = new Object[1];

        module.showPopup(TestReactHostActivity.REACT_TAG,
                "{\"title\":\"Remove item?\",\"content\":\"It leaves the cart\",\"okText\":\"Remove\",\"cancelText\":\"Keep\",\"autoDismiss\":true}",
                new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Remove item?", ((TextView) dialog.findViewById(R.id.spp_dialog_title)).getText().toString());
        TextView positive = dialog.findViewById(R.id.spp_dialog_positive);
        assertEquals("Remove", positive.getText().toString());

        positive.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("{\"action\":1,\"value\":\"\"}", result[0]);
        assertFalse(dialog.isShowing());
    }
}
