/*
 * Groups player-side extended settings: a blacklist, rollout models for the MMC and MMS players
 * and transport, a cronet percentage, a hardware codec percentage, and cache and buffering limits.
 * Values go in through setters that store what they are given. Only the three MMS cache values and
 * the video block threshold have getters in this class.
 */
package com.dalveren.szconfigurationcenter.network.model;

import com.dalveren.szconfigurationcenter.network.CommonBlackListModel;
import com.dalveren.szconfigurationcenter.network.SSZCommonSwitchModel;

public class SSZPlaySdkExtendModel {

    /**
     * The three MMS cache fields start at this value, so their getters return -1 until a setter
     * runs.
     */
    public static final int NOT_SET_VALUE = -1;

    private CommonBlackListModel blacklist;

    private int cronetSdkUserPercentage;
    private SSZCommonSwitchModel transportSdkUseInfo;
    /**
     * video预览、详情的最大缓冲
     */
    private int videoBlockThreshold;

    /**
     * video max cache size
     */
    private int mMMSPlayerMaxCacheSize = NOT_SET_VALUE;

    /**
     * video max fragment size in cache
     */
    private int mMMSPlayerMaxFragmentSizeInCache = NOT_SET_VALUE;

    /**
     * Starts unset at -1, like the two cache sizes above.
     */
    private int mMMSPlayerPlayNonBlockOnCacheToggle = NOT_SET_VALUE;

    /**
     * MMC 播放器协议灰度
     */
    private MMCPlayerNetProtocolTypeModel mmcPlayerNetProtocolTypeModel;

    /**
     * MMC 服务端灰度
     */
    private MMCPlayerSdkPercentageModel mPlayerSdkPercentageModel;

    /**
     * hw codec percentage
     */
    private int mHWCodecPercentage;

    /**
     * MMS 服务端灰度
     */
    private MMSPlayerSdkPercentageModel mMMSPlayerSdkPercentageModel;
    /**
     * Its getters bucket the current user id against the stored percentages on each call.
     */
    private MMSTransportSdkUserPercentageModel transportSdkUserPercentageModel;

    public final int getMMSPlayerMaxCacheSize() {
        return mMMSPlayerMaxCacheSize;
    }

    public final int getMMSPlayerMaxFragmentSizeInCache() {
        return mMMSPlayerMaxFragmentSizeInCache;
    }

    public final int getMMSPlayerPlayNonBlockOnCacheToggle() {
        return mMMSPlayerPlayNonBlockOnCacheToggle;
    }

    /**
     * Defaults to 0, not NOT_SET_VALUE, when never set.
     */
    public final int getVideoBlockThreshold() {
        return videoBlockThreshold;
    }

    public final void setBlacklist(CommonBlackListModel blacklist) {
        this.blacklist = blacklist;
    }

    public final void setCronetSdkUserPercentage(int cronetSdkUserPercentage) {
        this.cronetSdkUserPercentage = cronetSdkUserPercentage;
    }

    /**
     * Stores into mHWCodecPercentage, which has no getter here.
     */
    public final void setHWCodecPercentage(int percentage) {
        this.mHWCodecPercentage = percentage;
    }
    public final void setMmcPlayerNetProtocolTypeModel(MMCPlayerNetProtocolTypeModel mmcPlayerNetProtocolTypeModel) {
        this.mmcPlayerNetProtocolTypeModel = mmcPlayerNetProtocolTypeModel;
    }

    /**
     * Stores the value as given; passing -1 puts the field back in the unset state.
     */
    public final void setMMSPlayerMaxCacheSize(int maxCacheSize) {
        this.mMMSPlayerMaxCacheSize = maxCacheSize;
    }

    public final void setMMSPlayerMaxFragmentSizeInCache(int maxFragmentSize) {
        this.mMMSPlayerMaxFragmentSizeInCache = maxFragmentSize;
    }

    public final void setMMSPlayerPlayNonBlockOnCacheToggle(int playOnCacheToggle) {
        this.mMMSPlayerPlayNonBlockOnCacheToggle = playOnCacheToggle;
    }

    public final void setMMSPlayerSdkPercentageModel(MMSPlayerSdkPercentageModel playerSdkPercentageModel) {
        this.mMMSPlayerSdkPercentageModel = playerSdkPercentageModel;
    }
    /**
     * 设置MmcPlayer相关sdk灰度
     * @param playerSdkPercentageModel MMC的设备灰度
     */
    public final void setPlayerSdkPercentageModel(MMCPlayerSdkPercentageModel playerSdkPercentageModel) {
        this.mPlayerSdkPercentageModel = playerSdkPercentageModel;
    }
    /**
     * Keeps the reference passed in, so later changes to that model show up here.
     */
    public final void setTransportSdkUserPercentageModel(MMSTransportSdkUserPercentageModel userPercentageModel) {
        this.transportSdkUserPercentageModel =userPercentageModel;
    }
    public final void setVideoBlockThreshold(int videoBlock) {
        this.videoBlockThreshold = videoBlock;
    }
}
