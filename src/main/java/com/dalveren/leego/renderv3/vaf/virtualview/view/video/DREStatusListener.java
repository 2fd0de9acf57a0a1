package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;

/**
 * Status callbacks of a DRE video: each reports the video's info, the page context and the
 * virtual view that hosts it.
 */
public interface DREStatusListener {
    void onReady(VideoInfo info, VafContext context, DREViewBase ins);

    void onStart(VideoInfo info, VafContext context, DREViewBase ins);

    void onPause(VideoInfo info, VafContext context, DREViewBase ins);

    void onStop(VideoInfo info, VafContext context, DREViewBase ins);

    void onComplete(VideoInfo info, VafContext context, DREViewBase ins);

    void onRelease(VideoInfo info, VafContext context, DREViewBase ins);

    void onProgress(VideoInfo info, VafContext context, DREViewBase ins);

    void onError(VideoInfo info, VafContext context, DREViewBase ins);

    void onBuffering(VideoInfo info, VafContext context, DREViewBase ins);

    void onBufferEnd(VideoInfo info, VafContext context, DREViewBase ins);

    void onTimeout(VideoInfo info, VafContext context, DREViewBase ins);
}
