package com.dalveren.sz.bizcommon.rn.mediasdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import com.facebook.react.bridge.PromiseImpl;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaSDKModuleTest {

    @Test
    public void theMagicRequestParamsDescribeThisDevice() {
        Object[] answer = new Object[1];

        new MediaSDKModule().getParamsForMagicRequest(new PromiseImpl(args -> answer[0] = args[0], null));

        JsonObject params = JsonParser.parseString((String) answer[0]).getAsJsonObject();
        assertEquals(0, params.get("os_type").getAsInt());
        assertEquals(Build.MODEL, params.get("model").getAsString());
        assertEquals(String.valueOf(Build.VERSION.SDK_INT), params.get("os_system_version").getAsString());
    }
}
