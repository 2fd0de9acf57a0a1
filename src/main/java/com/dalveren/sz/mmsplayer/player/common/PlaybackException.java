/*
 * Plain value class, not a Throwable, that carries a playback error's type and message, an
 * optional cause type and message, and a second code and message, all printed by toString. The
 * first constructor copies msg into errorMsgV2. The second always sets type 5 with message
 * ERROR_BIZ and keeps the business cause.
 */
package com.dalveren.sz.mmsplayer.player.common;

public final class PlaybackException {
    public int errorCodeV2;

    public String errorMsgV2;

    public final int type;

    public int causeType;

    public String causeMsg;

    public String msg;

    public PlaybackException(int type, String msg) {
        this.type = type;
        this.msg = msg;
        this.errorMsgV2 = msg;
    }

    @Override
    public String toString() {
        return "PlaybackException{type=" + this.type + ", msg='" + this.msg + '\'' + ", causeType=" + this.causeType + ", causeMsg='" + this.causeMsg + '\'' + ", errorCodeV2=" + this.errorCodeV2 + ", errorMsgV2='" + this.errorMsgV2 + '\'' + '}';
    }

    public PlaybackException(int causeType, String causeMsg, int ignored) {
        this.type = 5;
        this.msg = "ERROR_BIZ";
        this.causeType = causeType;
        this.causeMsg = causeMsg;
    }
}
