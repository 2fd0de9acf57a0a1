/*
 * Holds pusher-side extended settings: two blacklists, a frame-drop strategy, OpenH264 rollout
 * data and an RTL level. The class has only setters, and each stores its argument as given. The
 * defaults are 0 for the strategy and the percentage and -1 for the RTL level, while the object
 * fields start null.
 */
package com.dalveren.szconfigurationcenter.network.model;

import com.dalveren.szconfigurationcenter.network.CommonBlackListModel;
import com.dalveren.szconfigurationcenter.network.SSZCommonSwitchModel;

public class SSZPushSdkExtendModel {

    /**
     * 黑名单数据
     */
    private CommonBlackListModel blacklist;

    /**
     * 用于AGCData下行黑名单字段
     */
    private CommonBlackListModel agcdataBlackList;

    /**
     * 丢帧策略，默认为0
     */
    private int dropFrameStrategy = 0;

    /**
     * OpenH264使用信息
     */
    private SSZCommonSwitchModel OpenH264UseInfo;

    /**
     * OpenH264灰度,20代表20%
     */
    private int s264Percentage = 0;

    /**
     * RTL次数 默认为-1
     */
    private int rtlLevel = -1;

    public final void setAgcdataBlackList(CommonBlackListModel model) {
        this.agcdataBlackList = model;
    }

    public final void setBlacklist(CommonBlackListModel blacklist) {
        this.blacklist = blacklist;
    }

    public final void setDropFrameStrategy(int strategy) {
        this.dropFrameStrategy = strategy;
    }

    /**
     * A SSZCommonSwitchModel decides per country by uid bucket, separately from the plain
     * s264Percentage value.
     */
    public final void setOpenH264UseInfo(SSZCommonSwitchModel OpenH264UseInfo) {
        this.OpenH264UseInfo = OpenH264UseInfo;
    }

    public final void setRtlLevel(int rtlLevel) {
        this.rtlLevel = rtlLevel;
    }

    /**
     * No clamping is done, so values outside 0–100 are kept as passed.
     */
    public final void setS264Percentage(int percentage) {
        this.s264Percentage = percentage;
    }

}
