// Stand-in for the media SDK's magic effect model (com.dalveren.sz.mediasdk.config.SSZMediaMagicModel;
// the SDK is not in this tree): the effect's id, package (zip URL and MD5), creator, name, type, tab,
// cover and music.
package com.dalveren.sz.mediasdk.config;

public final class SSZMediaMagicModel {
    private String magicId;
    private String magicZipMD5;
    private String magicZipUrl;
    private String creatorId;
    private String magicName;
    private int magicType;
    private String magicTabId;
    private String magicCoverUrl;
    private String musicId;

    public String getMagicId() {
        return magicId;
    }

    public void setMagicId(String magicId) {
        this.magicId = magicId;
    }

    public void setMagicZipMD5(String magicZipMD5) {
        this.magicZipMD5 = magicZipMD5;
    }

    public void setMagicZipUrl(String magicZipUrl) {
        this.magicZipUrl = magicZipUrl;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public void setMagicName(String magicName) {
        this.magicName = magicName;
    }

    public void setMagicType(int magicType) {
        this.magicType = magicType;
    }

    public void setMagicTabId(String magicTabId) {
        this.magicTabId = magicTabId;
    }

    public void setMagicCoverUrl(String magicCoverUrl) {
        this.magicCoverUrl = magicCoverUrl;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }
}
