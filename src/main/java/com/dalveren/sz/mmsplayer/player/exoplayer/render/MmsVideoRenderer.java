/*
 * Narrows the inherited MediaCodec video check. A format keeps the superclass value when bit 128
 * is set in it, or when the cloud config's disableSoftDecode is above 0. Otherwise the value from
 * AppHelper.orFlags(0, 0, 0) is reported, which leaves the format to renderers later in the list.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.render;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.video.VideoRendererEventListener;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.video_player.contract.PlayerEventListener;
import com.dalveren.video_player.video.EventForwardingVideoRenderer;

import text.AppHelper;

public final class MmsVideoRenderer extends EventForwardingVideoRenderer {
    @Override
    public final int supportsFormat(MediaCodecSelector mediaCodecSelector, Format format) throws MediaCodecUtil.DecoderQueryException {
        int result = super.supportsFormat(mediaCodecSelector, format);
        // The static config is read again for the decision below, so a config swapped in between
        // can make the log and the result disagree.
        MmsPlayerConfigModel config = CloudConfigLoader.config;
        MmsLogger.logWithTag("MMSVideoMediaCodecRende",
            "supportsFormat, supportsFormat = " + result + ", isDisableSoftDecode = "
                + (config != null && config.disableSoftDecode > 0));
        if ((result & 128) == 128) {
            return result;
        }
        MmsPlayerConfigModel currentConfig = CloudConfigLoader.config;
        // Example: a superclass value of 4 with disableSoftDecode set to 1 returns 4; the same
        // value with a null config returns the orFlags value.
        return currentConfig != null && currentConfig.disableSoftDecode > 0 ? result
            : AppHelper.orFlags(0, 0, 0);
    }

    public MmsVideoRenderer(Context context, PlayerEventListener listener, MediaCodecSelector toExceptionData, long allowedJoiningTimeMs, Handler handler, VideoRendererEventListener eventListener) {
        super(context, listener, toExceptionData, allowedJoiningTimeMs, handler, eventListener);
    }
}
