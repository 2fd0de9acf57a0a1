package com.dalveren.sz.mmsplayer.player.exoplayer.utils;

import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerModel;

import java.util.Comparator;

/**
 * <p>
 * Mp4Metadata Holder
 * </p>
 */
public final class Mp4MetadataHolder {
    /**
     * Created once when the class loads and shared by every caller. PlayerPool sorts its players
     * with it before recycling one: least recently accessed first.
     */
    public static final Comparator<PlayerModel> COMPARATOR =
            (first, second) -> Long.compare(first.accessTime, second.accessTime);
}
