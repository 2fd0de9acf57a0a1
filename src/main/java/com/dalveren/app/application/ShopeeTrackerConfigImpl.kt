/*
 * Supplies identity, security and experiment values to the tracker through
 * ShopeeTrackerConfigInterface. It reads them from TrackerHelper, RegionDiffApiHolder, the
 * security SDKs and the user component. Token-style getters wrap TrackerHelper.getValue in
 * runCatching plus a safe cast, so an exception or a non-String value becomes an empty string.
 */
package com.dalveren.app.application

import android.content.Context
import com.dalveren.app.react.ReactManager
import com.dalveren.app.util.appsFlyers.AppsFlyerTracker
import com.dalveren.app.util.diff.RegionDiffApiHolder
import com.dalveren.app.util.tongdun.SPSSDKDelegate
import com.dalveren.shopeetracker.ShopeeTracker
import com.dalveren.shopeetracker.interfaces.ShopeeTrackerConfigInterface
import com.dalveren.shopeetracker.model.AbtestExperimentsData
import com.dalveren.shpssdk.SHPSSDK
import com.dalveren.shpssdk.ShpssInstall

class ShopeeTrackerConfigImpl(application: ShopeeApplication): ShopeeTrackerConfigInterface {
    val context: Context = application

    override fun getToken(): String = runCatching { TrackerHelper.getValue("SPC_T_IV") as? String }.getOrNull() ?: ""

    override fun getSignature(): String = runCatching { TrackerHelper.getValue("SPC_T_ID") as? String}.getOrNull() ?: ""

    override fun getUserId(): Long? {
        val userId = RegionDiffApiHolder.api.getUserId()
        return if (userId != 0L) userId else null
    }

    override fun getAppsflyerId(): String = AppsFlyerTracker.appsFlyerUidLazy

    override fun getFingerPrint(): String? {
        return SPSSDKDelegate.getDeviceFingerPrint(context)
    }

    override fun getExtraData(): Map<String, Any> {
        val tokenR = runCatching {TrackerHelper.getValue("SPC_R_T_IV") as? String}.getOrNull() ?: ""
        val signatureR = runCatching { TrackerHelper.getValue("SPC_R_T_ID") as? String}.getOrNull() ?: ""
        val mmpId = runCatching { ShopeeTracker.getInstance().getMMPID() }.getOrNull() ?: ""
        return mapOf("token_r" to tokenR, "signature_r" to signatureR, "mmp_id" to mmpId)
    }

    override fun getSecurityData(): Map<String, Any> {
        return buildMap {
            // Each custom value is added only when it is a String of at most 1024 characters;
            // otherwise its key is left out of the map.
            ShpssInstall.getInstance().customData.let {
                val uuid = it["miniUuid"] as? String
                if (uuid != null && uuid.length <= 1024) {
                    put("miniUuid", uuid)
                }
                val token = it["miniToken"] as? String
                if (token != null && token.length <= 1024) {
                    put("miniToken", token)
                }
            }
        }
    }

    override fun getRNVersion(): String {
        // The result of getInstance is discarded; the call runs before getRnVersion is read.
        ReactManager.getInstance()
        return ReactManager.getRnVersion()
    }

    override fun getShortDfpToken(): String? {
        return SHPSSDK.getInstance().getShortToken()
    }

    /**
     * Builds experiment data only when the JSON has a groupId array and a version other than -1;
     * otherwise it returns the default AbtestExperimentsData. For example
     * {"version":2,"groupId":[5,7]} gives version 2 and list [5,7]. A null userComponent makes the
     * !! throw.
     */
    override fun getExpData(expName: String): AbtestExperimentsData {
        val jsonObject = ShopeeApplication.getInstance().userComponent!!.appUtils.getExperimentJson(expName)
        val version = jsonObject.optLong("version", -1)
        val groupIdArray = jsonObject.optJSONArray("groupId")
        return if (groupIdArray != null && version != -1L) {
            val list = mutableListOf<Long>()
            for (i in 0 until groupIdArray.length()) {
                // getLong throws JSONException for an entry that cannot be read as a number, and
                // the exception propagates out.
                list.add(groupIdArray.getLong(i))
            }
            AbtestExperimentsData(version, list)
        } else {
            AbtestExperimentsData()
        }
    }
}
