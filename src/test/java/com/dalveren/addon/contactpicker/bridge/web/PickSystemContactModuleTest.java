package com.dalveren.addon.contactpicker.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.ContactsContract;

import com.dalveren.addon.contactpicker.impl.DefaultContactPicker;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.app.react.modules.ui.contactpicker.ContactPickerImpl;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickSystemContactModuleTest {

    @Test
    @SuppressWarnings("rawtypes")
    public void pickSystemContactOpensThePhonePickerAndACancelledPickAnswersStatus2() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        BridgeModule module = new DefaultContactPicker(new ContactPickerImpl(null)).createBridge(page).getModules().get(0);
        WebBridgeProbe probe = new WebBridgeProbe(page);

        assertNull(probe.call(module, null));
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        module.onActivityResult(page, picker.requestCode, Activity.RESULT_CANCELED, null);

        assertEquals("pickSystemContact", module.getModuleName());
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        assertEquals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, picker.intent.getData());
        assertEquals(2, probe.lastAnswer().get("status").getAsInt());
    }
}
