package com.dalveren.dalnezo.auth.password.ui.updatepp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean;

import com.ixbevo.basesdk.DalneZo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdatePasswordActivityTest {

    @Test
    public void theScreenOpensThePinSetupAndBackAsksBeforeLeaving() {
        // The pay SDK's state once ShopeePayManager.init has run (its full init needs the app's trackers).
        DalneZo.Companion.getInstance().setContext(RuntimeEnvironment.getApplication());
        DalneZo.Companion.getInstance().setInitialized(true);
        SetupPswBean bean = new SetupPswBean();
        bean.updatePpType = 1;
        // As PasswordManager starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class)
                .putExtra("key_set_password_bean", bean);

        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();

        assertEquals(R.id.nav_graph_setpp, activity.getNavController().getGraph().getId());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
    }
}
