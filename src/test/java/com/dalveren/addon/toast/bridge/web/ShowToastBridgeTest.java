package com.dalveren.addon.toast.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.addon.toast.impl.ToastDisplayImpl;
import com.dalveren.design.toast.ToastManager;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowToastBridgeTest {

    @Test
    public void theNestedToastIsShownAndAnswered() {
        Application app = RuntimeEnvironment.getApplication();
        app.registerActivityLifecycleCallbacks(ToastManager.getActivityTracker());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        JsonObject answer = new WebBridgeProbe(app).callJson(new ShowToastBridge(activity, new ToastDisplayImpl()),
                "{\"message\":\"outer\",\"toast\":{\"message\":\"inner\"}}");

        assertEquals(1, answer.get("status").getAsInt());
        assertEquals("inner", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msgTv)).getText().toString());
    }
}
