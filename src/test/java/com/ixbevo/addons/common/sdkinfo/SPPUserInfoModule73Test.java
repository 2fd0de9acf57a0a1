package com.ixbevo.addons.common.sdkinfo;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.ixbevo.basesdk.model.ApiResponse;
import com.ixbevo.basesdk.module.SessionProvider;
import com.ixbevo.basesdk.proxy.SppProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPPUserInfoModule73Test {

    @Test
    public void getAccountInfoAnswersTheSessionUserOfTheInjectedSessionProvider() {
        SppProxy.INSTANCE.inject(SessionProvider.class, () -> new SessionProvider() {
            @Override
            public String getSessionId() {
                return "778899";
            }

            @Override
            public ApiResponse getSession() {
                return new ApiResponse();
            }
        });
        SPPUserInfoModule73 module = (SPPUserInfoModule73) new SdkInfoPackage().createReactPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(1);
        Object[] answer = new Object[1];

        module.getAccountInfo("{}", new PromiseImpl(args -> answer[0] = args[0], args -> answer[0] = "rejected"));

        assertEquals("SPPUserInfo", module.getName());
        assertEquals("{\"error\":0,\"errorMessage\":\"\",\"data\":{\"userid\":\"778899\",\"accountType\":0}}", answer[0]);
    }
}
