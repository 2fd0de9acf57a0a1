package com.dalveren.addon.permissions.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PermissionCheckBridgeTest {

    @Test
    public void checkAppPermissionIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"status\":1,\"error\":0,\"resultList\":[false,false],\"popupTapAction\":0,\"data\":{\"resultList\":[false,false],\"authorizationStatuses\":[0,3],\"popupTapAction\":0,\"additionalInfo\":[99,99]},\"authorizationStatuses\":[0,3]}",
                String.valueOf(new WebBridgeProbe().call("checkAppPermission", "{\"permissionList\":[\"camera\",\"contacts\"]}")));
    }
}
