/*
 * Returns the device seed as the device id, taken from one DigitalSignatureV1Impl that is created
 * on first use and then reused.
 */
package com.dalnezo.spp.module

import android.content.Context
import com.dalveren.addon.digitalsignature.impl.DigitalSignatureV1Impl
import com.ixbevo.basesdk.module.DeviceInfoProvider

object DigitalSignatureModule : DeviceInfoProvider {

    private val digitalSignatureLazy = lazy {
        DigitalSignatureV1Impl()
    }

    override fun getDeviceId(context: Context): String {
        return digitalSignatureLazy.value.provider.getDeviceSeed(context)
    }

}
