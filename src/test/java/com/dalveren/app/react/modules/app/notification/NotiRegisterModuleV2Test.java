package com.dalveren.app.react.modules.app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotiRegisterModuleV2Test {

    @Test
    public void registeredCodesAndTaskNamesAreKeptAndBadTaskNamesAnswerAnError() {
        NotiRegisterModuleV2 module = new NotiRegisterModuleV2(new ReactApplicationContext(RuntimeEnvironment.getApplication()));
        Object[] result = new Object[1];

        module.registerNotiCodes("{\"notiCodes\":[3,17]}");
        module.registerNotiTaskNames("{\"notiTaskNames\":[\"order_update\"]}", new PromiseImpl(args -> result[0] = args[0], null));
        assertEquals(List.of(3, 17), module.getRegisteredNotiCodes());
        assertEquals(List.of("order_update"), module.getRegisteredTaskNames());
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("\"error\":0"));

        module.registerNotiTaskNames("{\"notiTaskNames\":", new PromiseImpl(args -> result[0] = args[0], null));
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("\"error\":1"));
        assertEquals(List.of("order_update"), module.getRegisteredTaskNames());
    }
}
