package com.dalveren.sz.mmsplayer.player.playerview.reporter.data;

/**
 * What a tracking event says about how the video was chosen: whether MMS data and adaptive
 * streaming were used, whether it was preloaded, and the ab-test strings that go into the event
 * header.
 */
public final class PlayInfo {

    public int playerType;
    public boolean useMmsData;
    public boolean isAdaptive;
    public boolean preloaded;
    public String sourceKey;
    public String traceSource;
    public String abTest;
    public String businessAbTest;
    public String extraInfo;
    public String abTestTag;
    public String abTestGroup;
    public String abTestExtra;
}
