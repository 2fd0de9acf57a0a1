/*
 * Plain record that pairs one PlayerControl with the source it was loaded from and its cache
 * bookkeeping, such as whether it is prepared, available or cached and when it was last used.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer;

import com.dalveren.sz.mmsplayer.player.common.PlayerControl;
import com.dalveren.sz.mmsplayer.player.common.PlayerInfo;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

public final class PlayerModel {
    public PlayerControl player;
    public int playerType;
    public String url;
    public String keyId;
    public boolean isLocal;
    public boolean hasPrepare;
    public boolean isAvailable = true;
    /**
     * Created up front so callers can fill the config without a null check.
     */
    public PlayerInfo config = new PlayerInfo();
    public UrlResult urlResult;
    public boolean isCached;
    /** The mute the owner set (MmsPlayer.setMute); a replacement player is muted the same. */
    public boolean muted;
    public long accessTime;

    @Override
    public String toString() {
        // player.toString is called directly, so player must be set first; isCached, muted, config
        // and urlResult are not included.
        return "PlayerModel@" + hashCode() + '{' +
                " IPlayer=" + player.toString() + ", type=" + PlayerUtils.playerTypeName(playerType)
                + ", url='" + url + '\''
                + ", keyId='" + keyId + '\''
                + ", isLocal=" + isLocal
                + ", hasPrepare=" + hasPrepare
                + ", isAvailable=" + isAvailable
                + ", accessTime=" + accessTime
                + '}';
    }
}
