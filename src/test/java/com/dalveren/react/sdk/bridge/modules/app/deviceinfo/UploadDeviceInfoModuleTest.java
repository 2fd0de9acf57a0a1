package com.dalveren.react.sdk.bridge.modules.app.deviceinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.react.sdk.bridge.protocol.UploadDeviceInfoRequest;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadDeviceInfoModuleTest {

    @Test
    public void uploadGoesToTheImplementationAndTheTaskIdComesBack() {
        UploadDeviceInfoRequest[] seen = new UploadDeviceInfoRequest[1];
        UploadDeviceInfoModule module = new UploadDeviceInfoModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()),
                request -> {
                    seen[0] = request;
                    return "task-9";
                });
        Object[] result = new Object[1];

        module.uploadDeviceInfo("{\"categories\":[\"battery\",\"network\"],\"triggerSource\":\"rn\"}",
                new PromiseImpl(args -> result[0] = args[0], null));

        assertEquals("rn", seen[0].getTriggerSource());
        assertEquals(2, seen[0].getCategories().length);
        String json = String.valueOf(result[0]);
        assertTrue(json, json.contains("\"taskID\":\"task-9\"") && json.contains("\"error\":0"));
    }
}
