/*
 * Callbacks through which a listener learns of URL and key id changes, buffering, pause, play,
 * end, errors, first-frame rendering and progress of playback.
 */
package com.dalveren.sz.mmsplayer.player.playerview;

import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

public interface PlayerListener {

    void onVideoUrlChanged(UrlResult urlResult);

    void onTaskKeyUpdate(String keyId);

    // 缓冲中
    void onBuffering();

    // 播放暂停
    void onPause();

    // 播放中
    void onPlaying();

    // 播放结束
    void onEnd();

    // 播放错误
    void onError(int errorType, String message);

    // 首帧渲染结束
    void onFirstFrameReady();

    void onPlayingWithParam(String model, long position);

    // 进度改变
    void onProgress(int position, int bufferPercentage);

    // 缓冲结束
    void onBufferEnd();

}
