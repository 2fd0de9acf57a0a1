package com.dalveren.addon.filepicker.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.addon.filepicker.impl.FilePickerImpl;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.core.context.BaseContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNFilePickerModuleTest {

    @Test
    public void pickFileOpensTheChooserForTheTypesAndACancelledPickResolvesAFailure() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        RNFilePickerModule module = (RNFilePickerModule) new FilePickerImpl(new BaseContext("rn", "rn", new HashMap<>()))
                .createReactPackage().createNativeModules(bridge).get(0);
        List<Object> answers = new ArrayList<>();

        module.pickFile(TestReactHostActivity.REACT_TAG, "{\"fileTypes\":[\"application/pdf\"],\"multipleSelection\":false}",
                new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult chooser = shadowOf(host).getNextStartedActivityForResult();
        module.onActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);

        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("GAFilePicker", module.getName());
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("application/pdf", pick.getType());
        assertEquals("[{\"error\":1,\"errorMessage\":\"Cancelled by user\"}]", answers.toString());
    }
}
