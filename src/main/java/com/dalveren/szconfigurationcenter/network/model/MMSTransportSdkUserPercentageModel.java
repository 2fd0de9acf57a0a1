/*
 * Holds transport-related rollout percentages, P2P timing values, a STUN server and a domain list.
 * Three of the percentages are turned into 1 or 0 for the current user by bucketing the uid. A uid
 * of 0 always gives 0.
 */
package com.dalveren.szconfigurationcenter.network.model;

import androidx.annotation.Keep;

import com.dalveren.szconfigurationcenter.network.CommonUtilsApi;

import java.io.Serializable;

import org.json.JSONArray;

@Keep
public class MMSTransportSdkUserPercentageModel  implements Serializable {
    // Transport: gray rule of transport sdk
    // P2P: gray rule of P2P
    // mmcPlayer: gray rule of mmc player
    // stunServer: stun server address
    public int Transport = 0;
    public int P2P = 0;
    public int mmcPlayer = 0;
    public int httpTop2pCacheTime = 0;
    public int p2pDANGERTime = 2000;
    public int p2pQuickOffset = 5000;
    public String stunServer = "";
    public JSONArray domainArray = null;
    public int getTransportPercentageValue() {
        long userId = CommonUtilsApi.getUserId();
        if (userId == 0) {
            return 0;
        }
        // For example, uid 1234 lands in bucket 35, so a Transport value of 40 gives 1 and a value
        // of 30 gives 0.
        if (userId % 100 + 1 <= Transport) {
            return 1;
        }
        return 0;
    }
    public int getP2pPercentageValue() {
        long userId = CommonUtilsApi.getUserId();
        if (userId == 0) {
            return 0;
        }

        // 这里处理一次p2p的灰度
        // 后台只是提供 0-100 的一个一致的值，我们自己需要根据 user id来二次处理
        // 这里的处理方式是：先除以100，然后在基础一致的情况下再运算
        if ((userId / 100) % 100 + 1 <= P2P) {
            return 1;
        }
        return 0;
    }

    public int getMMCPlayerPercentageValue() {
        long userId = CommonUtilsApi.getUserId();
        if (userId == 0) {
            return 0;
        }
        // Uses the same bucket as Transport, so with equal percentages both give the same answer
        // for a user.
        if (userId % 100 + 1 <= mmcPlayer) {
            return 1;
        }
        return 0;
    }

}
