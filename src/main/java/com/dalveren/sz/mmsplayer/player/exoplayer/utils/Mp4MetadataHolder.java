package com.dalveren.sz.mmsplayer.player.exoplayer.utils;

/**
 * <p>
 * Mp4Metadata Holder
 * </p>
 */
public final class Mp4MetadataHolder {
    /**
     * Created once when the class loads and shared by every caller.
     */
    public static final com.google.android.exoplayer2.metadata.mp4.a_2 mp4Metadata =
            new com.google.android.exoplayer2.metadata.mp4.a_2(2);
}
