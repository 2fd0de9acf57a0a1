/*
 * Decides whether a rollout switch is on for the current user. useInfoMap maps a country code to a
 * percentage, and a user is included when uid % 100 + 1 is at most that percentage. Codes 7 and 8
 * read one byte of a packed per-country value instead of the whole number.
 */
package com.dalveren.szconfigurationcenter.network;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

@Keep
public class SSZCommonSwitchModel implements Serializable {
    /**
     * 灰度使用信息
     */
    public final Map<String,Integer> useInfoMap;

    public SSZCommonSwitchModel() {
        this.useInfoMap=new HashMap<>();
    }

    /**
     *  获取声网的开关，并处理其中的开关优先级
     * @return 是否打开 1表示打开 0表示关闭
     */
    private int getAgoraSwitchValue(boolean isHigh) {
        int switchValue = 0;
        long uid = CommonUtilsApi.getUserId();
        // The bucket runs from 1 to 100; for example, uid 1234 gives 34 + 1 = 35. A missing user
        // gives uid 0, which lands in bucket 1.
        long hashCode = uid % 100 + 1;
        String country = CommonUtilsApi.getCountry();
        int useInfo = 0;
        // A country absent from the map keeps 0, and no bucket is ≤ 0, so the switch is off.
        if (useInfoMap.containsKey(country)) {
            useInfo = useInfoMap.get(country);
        }
        if (isHigh) {
            // Code 7 takes the low byte and code 8 takes bits 8–15. For example, 0x1E32 gives 50
            // for code 7 and 30 for code 8.
            useInfo = useInfo & 0x00ff;
        } else {
            useInfo = (useInfo & 0xff00) >> 8;
        }
        if (hashCode <= useInfo) {
            switchValue = 1;
        }
        return switchValue;
    }

    /**
     *  获取各个国家正常的开关
     */
    private int getNormalSwitchValue() {
        int switchValue = 0;
        long uid = CommonUtilsApi.getUserId();
        long hashCode = uid % 100 + 1;
        String country = CommonUtilsApi.getCountry();
        int useInfo = 0;
        if (useInfoMap.containsKey(country)) {
            useInfo = useInfoMap.get(country);
        }
        if (hashCode <= useInfo) {
            switchValue = 1;
        }
        return switchValue;
    }

    /**
     * Any code other than 7 or 8 compares against the full stored value.
     */
    public int getSwitchValue(int srcCode) {
        if (srcCode == 7 || srcCode == 8) {
            return getAgoraSwitchValue(srcCode == 7);
        }else {
            return getNormalSwitchValue();
        }
    }
}
