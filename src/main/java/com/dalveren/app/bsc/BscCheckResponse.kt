/*
 * Gson-mapped check response that groups several independently optional results: a precheck, an
 * NFC check, a third-party check, a pinless check, three configuration blocks of one shared type,
 * a location and Wi-Fi data. Every property is nullable and defaults to null, so a missing key
 * simply leaves its part null.
 */
package com.dalveren.app.bsc

import com.google.gson.annotations.SerializedName

data class BscCheckResponse (
    @SerializedName("bscPreCheck") val bscPreCheck : BscPrecheck? = null,
    @SerializedName("nfcCheck") val nfcCheck : NfcCheck? = null,
    @SerializedName("thirdPartyCheck") val thirdPartyCheck : ThirdPartyCheck? = null,
    @SerializedName("pinlessConfig") val pinlessConfig: CCMSConfig? = null,
    @SerializedName("pinlessCheck") val pinlessCheck: PinlessCheck? = null,
    @SerializedName("pinlessSettingConfig") val pinlessSettingConfig: CCMSConfig? = null,
    @SerializedName("greyscaleConfig") val greyscaleConfig: CCMSConfig? = null,
    @SerializedName("location") val location: Location? = null,
    @SerializedName("wifiData") val wifiData: WifiInfo2? = null
) {
    /**
     * Labels here differ slightly from property names, for example bsCPrecheck and wifiInfo, so
     * search logs by these labels.
     */
    override fun toString(): String =
        "Response(bsCPrecheck=$bscPreCheck, nfcCheck=$nfcCheck, thirdPartyCheck=$thirdPartyCheck, " +
            "pinlessConfig=$pinlessConfig, pinlessCheck=$pinlessCheck, pinlessSettingConfig=$pinlessSettingConfig, " +
            "greyscaleConfig=$greyscaleConfig, location=$location, wifiInfo=$wifiData)"
}
