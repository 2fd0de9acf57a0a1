// Stand-in for the media SDK's music config (com.dalveren.sz.mediasdk.config.SSZSameMusicConfig;
// the SDK is not in this tree): the track's id, URL, name, duration, type, cover, start and author.
package com.dalveren.sz.mediasdk.config;

public final class SSZSameMusicConfig {
    private String musicId;
    private String musicUrl;
    private String musicName;
    private long musicDuration;
    private int musicType;
    private String musicCover;
    private int musicStart;
    private String authorName;

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public void setMusicDuration(long musicDuration) {
        this.musicDuration = musicDuration;
    }

    public void setMusicType(int musicType) {
        this.musicType = musicType;
    }

    public void setMusicCover(String musicCover) {
        this.musicCover = musicCover;
    }

    public void setMusicStart(int musicStart) {
        this.musicStart = musicStart;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }
}
