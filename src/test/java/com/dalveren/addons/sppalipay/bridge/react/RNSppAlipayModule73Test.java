package com.dalveren.addons.sppalipay.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addons.sppalipay.SppAlipayBridge;
import com.dalveren.addons.sppalipay.proto.SPPIsSupportedRegionRequest;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNSppAlipayModule73Test {

    @Test
    public void isSupportedRegionAsksThePaymentSdkForTheRegionAndAMissingRequestFails() {
        SppAlipayBridge sdk = Fakes.of(SppAlipayBridge.class,
                (method, args) -> "isSupported".equals(method) && "ID".equals(((SPPIsSupportedRegionRequest) args[0]).getRegion()));
        RNSppAlipayModule73 module = new RNSppAlipayModule73(new ReactApplicationContext(RuntimeEnvironment.getApplication()), sdk);
        List<Object> answers = new ArrayList<>();

        module.isSupportedRegion("{\"region\":\"ID\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.isSupportedRegion("{\"region\":\"BR\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.isSupportedRegion(null, new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("SPPAlipay", module.getName());
        assertEquals("{\"data\":{\"isSupported\":true},\"error\":0,\"errorMessage\":\"\"}", answers.get(0));
        assertEquals("{\"data\":{\"isSupported\":false},\"error\":0,\"errorMessage\":\"\"}", answers.get(1));
        assertEquals("{\"error\":1,\"errorMessage\":\"request is null\"}", answers.get(2));
    }
}
