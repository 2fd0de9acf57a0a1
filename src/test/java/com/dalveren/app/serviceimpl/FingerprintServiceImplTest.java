package com.dalveren.app.serviceimpl;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.merge_common.services.FingerPrintProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FingerprintServiceImplTest {

    /** The anti-reject click asks the router for the fingerprint service: the started app answers with the device's fingerprint. */
    @Test
    public void theRoutersFingerprintServiceGivesTheDeviceFingerprintInBase64() {
        FingerPrintProvider provider = ServiceRouter.getInstance().getService(FingerPrintProvider.class);

        byte[] fingerprint = ShopeeApplication.getInstance().userComponent.deviceStore().getFingerprint();
        assertEquals(Base64.encodeToString(fingerprint, Base64.NO_WRAP), provider.getFingerPrint());
    }
}
