package com.ixbevo.addons.common.sdkinfo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixbevo.basesdk.SdkRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNSppSdkInfoNativeModuleTest {

    @Test
    @SuppressWarnings("unchecked")
    public void getSdkInfoAnswersTheInterceptedHostsAndVersionTheSdkHolds() {
        RNSppSdkInfoNativeModule module = (RNSppSdkInfoNativeModule) new SdkInfoAddonEntry().createReactPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);
        synchronized (SdkRegistry.INSTANCE) {
            SdkRegistry.registry.clear();
            SdkRegistry.registry.addAll(List.of("pay.example.test", "wallet.example.test"));
        }
        SdkRegistry.sdkVersion = "3.2.1";
        Object[] answer = new Object[1];

        module.getSDKInfo(new PromiseImpl(args -> answer[0] = args[0], args -> answer[0] = "rejected"));
        Map<String, Object> constants = module.getConstants();

        assertEquals("SPPSDKInfo", module.getName());
        assertEquals("{\"interceptDomainList\":[\"pay.example.test\",\"wallet.example.test\"],\"version\":\"3.2.1\"}",
                answer[0]);
        assertEquals(List.of("pay.example.test", "wallet.example.test"), constants.get("interceptDomainList"));
        assertEquals("3.2.1", constants.get("version"));
    }
}
