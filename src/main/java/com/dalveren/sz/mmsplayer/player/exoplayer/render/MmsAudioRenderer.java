package com.dalveren.sz.mmsplayer.player.exoplayer.render;

import android.content.Context;
import android.os.Handler;

import com.google.android.exoplayer2.audio.s;
import com.google.android.exoplayer2.mediacodec.p;
import com.google.android.exoplayer2.mediacodec.r;
import com.google.android.exoplayer2.n0;
import com.google.android.exoplayer2.v0;
import com.dalveren.video_player.audio.DefaultAudioRenderer;
import com.dalveren.video_player.contract.PlayerEventListener;

import text.AppHelper;
import app.text.codec.ExceptionUtil;

public final class MmsAudioRenderer extends DefaultAudioRenderer {
    @Override
    public final int L(p mediaCodecSelector, v0 format) throws r.b_2 {
        int supportsFormat = super.L(mediaCodecSelector, format);
        if ((supportsFormat & 128) == 128) {
            return supportsFormat;
        }
        return AppHelper.orFlags(0, 0, 0);
    }

    public MmsAudioRenderer(Context context, PlayerEventListener listener, ExceptionUtil toExceptionData, Handler handler, n0.b_2 eventListener, s audioSink) {
        super(context, listener, toExceptionData, handler, eventListener, audioSink);
    }
}
