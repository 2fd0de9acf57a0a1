/*
 * An immutable snapshot of a video's settings and playback state: url, mute, loop, the current
 * operation, position, duration and id.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

/**
 * 视频内容描述
 */
public class VideoInfo {
    public final String url;// 视频地址
    public final boolean mute;// 是否静音
    public final boolean loop;// 是否循环
    public final String operation;// 当前执行的动作
    public final long position;// 当前进度
    public final long duration;// 视频时长

    public final String videoId;

    public VideoInfo(String url, boolean mute, boolean loop, String operation, long position, long duration, String videoId) {
        this.url = url;
        this.mute = mute;
        this.loop = loop;
        this.operation = operation;
        this.position = position;
        this.duration = duration;
        this.videoId = videoId;
    }

    @Override
    public String toString() {
        // Lists every field except videoId.
        return "VideoInfo{" +
                "url='" + url + '\'' +
                ", mute=" + mute +
                ", loop=" + loop +
                ", operation='" + operation + '\'' +
                ", position=" + position +
                ", duration=" + duration +
                '}';
    }
}
