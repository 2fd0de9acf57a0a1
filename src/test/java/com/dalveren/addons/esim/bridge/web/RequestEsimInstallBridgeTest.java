package com.dalveren.addons.esim.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.telephony.euicc.EuiccManager;

import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.addons.esim.impl.EsimProviderImpl;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestEsimInstallBridgeTest {

    @Test
    public void requestESIMInstallFailsWithDirectInstallNotSupportedWhenNoLpaHandlerIsThere() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(EuiccManager.class)).setIsEnabled(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject answer = new WebBridgeProbe(activity).callJson(new RequestEsimInstallBridge(activity, new EsimProviderImpl(app)),
                "{\"activationCode\":\"LPA:1$smdp.example.com$CODE\"}");

        assertEquals(3, answer.get("error").getAsInt());
    }
}
