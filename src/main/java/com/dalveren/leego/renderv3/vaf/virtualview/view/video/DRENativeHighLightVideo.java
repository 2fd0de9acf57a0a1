/*
 * Extends the video node with extra setup for highlight videos. After the base class applies the
 * property map, it makes sure a video config exists. A config created here starts muted and
 * non-looping. It then copies in an optional media string, video id and timeout, each read from
 * its own integer property key. After parsing, it also emits event type 51 when the node is
 * flagged for did-update events.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewCache;
import com.dalveren.leego.renderv3.vaf.virtualview.event.EventData;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.template.creator.PropertyMap;

public class DRENativeHighLightVideo extends DRENativeVideo {
    @Override
    public void onParseValueFinished() {
        super.onParseValueFinished();
        // This runs after super has already passed videoModel to the player, so listeners see the
        // parsed state.
        if (isOnDidUpdateEventNode()) {
            mContext.getEventManager().emitEvent(51, EventData.obtainData(mContext, this));
        }
    }

    @Override
    public void updateNodeValue(PropertyMap propertyMap) {
        super.updateNodeValue(propertyMap);
        // Without a template config, videoModel would stay null. The fallback defaults to silent,
        // single-pass playback so the setters below have an object to write to.
        if (null == videoModel) {
            videoModel = new GXVideoConfig();
            videoModel.setMute(true);
            videoModel.setLoop(false);
        }
        if (null != videoModel) {
            if (propertyMap.containsKey(-2016561564)) {
                videoModel.setMmsData(propertyMap.getString(Integer.valueOf(-2016561564)));
            }
            if (propertyMap.containsKey(1151339437)) {
                videoModel.setVideoId(propertyMap.getString(Integer.valueOf(1151339437)));
            }
            Integer timeOut = propertyMap.getInteger(-1313911455);
            // A null timeout keeps whatever timeout the config already had.
            if (null != timeOut) {
                videoModel.setTimeOut(timeOut);
            }
        }
    }

    public DRENativeHighLightVideo(VafContext context, DREViewCache cache) {
        super(context, cache);
    }
}
