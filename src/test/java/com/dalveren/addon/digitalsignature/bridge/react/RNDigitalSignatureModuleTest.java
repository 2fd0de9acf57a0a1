package com.dalveren.addon.digitalsignature.bridge.react;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.digitalsignature.DigitalSignatureProvider;
import com.dalveren.addon.testing.Fakes;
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
public class RNDigitalSignatureModuleTest {

    @Test
    public void getSoftTokenSignsTheUidAndAMissingUidIsCodeTwo() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        DigitalSignatureProvider provider = Fakes.of(DigitalSignatureProvider.class, (method, args) ->
                method.equals("isSupported") ? Boolean.TRUE
                        : method.equals("signData") ? "signed(" + args[0] + ")" : null);
        RNDigitalSignatureModule module = new RNDigitalSignatureModule(context, provider);
        List<Object> answers = new ArrayList<>();

        module.getSoftToken("{\"uid\":\"u-1\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.getSoftToken("{}", new PromiseImpl(args -> answers.add(args[0]), null));

        String signed = answers.get(0).toString();
        assertTrue(signed, signed.contains("\"error\":0") && signed.contains("\"softToken\":\"signed(u-1)\""));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("\"error\":2"));
    }
}
