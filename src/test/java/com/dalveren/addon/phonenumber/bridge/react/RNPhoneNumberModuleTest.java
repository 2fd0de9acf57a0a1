package com.dalveren.addon.phonenumber.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.phonenumber.PhoneNumberBridge;
import com.dalveren.addon.phonenumber.impl.PhoneNumberCallback;
import com.dalveren.phonenumber.PhoneConfig;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPhoneNumberModuleTest {

    @Test
    public void formatAsksTheProviderAndResolvesWithNumberAndRegion() {
        List<Object> asked = new ArrayList<>();
        PhoneNumberBridge provider = new PhoneNumberBridge() {
            @Override
            public void selectPhoneNumber(String id, PhoneConfig config, PhoneNumberCallback callback) {
                asked.add(id);
                asked.add(config.enabled);
                callback.onResult("+6281234567", "ID");
            }

            @Override
            public void fetchPhoneNumber(String id, PhoneNumberCallback callback) {
                callback.onResult("+6281234567", "ID");
            }
        };
        RNPhoneNumberModule module = new RNPhoneNumberModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), provider);
        List<Object> answers = new ArrayList<>();

        module.format("{\"number\":\"081234567\",\"allowLandline\":true}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.format("not json", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals(List.of("081234567", true), asked);
        assertEquals("{\"phone_number\":\"+6281234567\",\"region_code\":\"ID\"}", answers.get(0));
        assertEquals("{}", answers.get(1));
    }
}
