package com.dalveren.sz.mmsplayer.player.exoplayer.render;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.mediacodec.p;
import com.google.android.exoplayer2.mediacodec.r;
import com.google.android.exoplayer2.n0;
import com.google.android.exoplayer2.v0;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.video_player.contract.PlayerEventListener;
import com.dalveren.video_player.video.EventForwardingVideoRenderer;

import text.AppHelper;
import app.text.codec.ExceptionUtil;

/**
 * Video renderer that keeps the parent's partial support only when the cloud config disables soft
 * decoding.
 */
public final class MmsVideoRenderer extends EventForwardingVideoRenderer {
    @Override
    public final int L(p mediaCodecSelector, v0 format) throws r.b_2 {
        int result = super.L(mediaCodecSelector, format);
        MmsPlayerConfigModel config = CloudConfigLoader.config;
        MmsLogger.logWithTag("MMSVideoMediaCodecRende",
            "supportsFormat, supportsFormat = " + result + ", isDisableSoftDecode = "
                + (config != null && config.disableSoftDecode > 0));
        // A result with bit 128 set is always kept, whatever the config says.
        if ((result & 128) == 128) {
            return result;
        }
        // Otherwise the parent's result survives only when disableSoftDecode is positive, keeping
        // the format here instead of on a software renderer. A null config counts as not disabled.
        // The config is read again, so the logged flag can differ from the one used.
        MmsPlayerConfigModel currentConfig = CloudConfigLoader.config;
        return currentConfig != null && currentConfig.disableSoftDecode > 0 ? result
            : AppHelper.orFlags(0, 0, 0);
    }

    public MmsVideoRenderer(Context context, PlayerEventListener listener, ExceptionUtil toExceptionData, long allowedJoiningTimeMs, Handler handler, n0.b_2 eventListener) {
        super(context, listener, toExceptionData, allowedJoiningTimeMs, handler, eventListener);
    }
}
