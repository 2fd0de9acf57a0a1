package com.dalnezo.activate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dalnezo.activate.ActivateFlowManager;
import com.dalnezo.activate.core.ActivateFlowContext;
import com.dalnezo.activate.model.ActivateProcess;
import com.dalveren.dalnezo.auth.password.model.bean.SetupPswBean;
import com.dalveren.dalnezo.auth.password.ui.updatepp.UpdatePasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivateFlowActivityTest {

    @Test
    public void aFlowWithASetPinStepOpensThePinSetup() {
        // As SppActivateFlowManager registers the flow and starts the screen with its id.
        ActivateFlowContext flow = new ActivateFlowContext(
                Collections.singletonList(new ActivateProcess("", 2, false)), null);
        ActivateFlowManager.Companion.getInstance().getFlowContexts().put(flow.getFlowId(), flow);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivateFlowActivity.class)
                .putExtra("activate_flow_uuid", flow.getFlowId());

        ActivateFlowActivity activity = Robolectric.buildActivity(ActivateFlowActivity.class, intent).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(UpdatePasswordActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(4, ((SetupPswBean) started.getSerializableExtra("key_set_password_bean")).updatePpType);
    }
}
