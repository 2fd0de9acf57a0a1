package com.dalveren.shpssdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.Binding;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowConfigClient;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The risk SDK's service, bound as its DisplayMonitor binds it: a result by id, from the SDK's core. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class}, instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
public class ShpssServiceTest {

    @Test
    public void aBoundClientFetchesTheResultKeptUnderAnId() throws Exception {
        new Device().launch();
        ConfigClient.createStringResult(4101, "kept");

        IRemoteData remote = IRemoteData.Stub.asInterface(Binding.bind(new Intent(RuntimeEnvironment.getApplication(), ShpssService.class)));
        assertEquals("kept", remote.fetchResult(4101).value);
        assertEquals(1, remote.fetchResult(4101).resultCode);
        assertNull(remote.fetchResult(4102).value);
    }
}
