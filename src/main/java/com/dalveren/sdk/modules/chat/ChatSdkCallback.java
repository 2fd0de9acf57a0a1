package com.dalveren.sdk.modules.chat;

/**
 * What a chat room tells the host about the conversation it shows: the peer, the user and the
 * other party of that conversation. The host's DRE card hooks read it to know whom the cards are
 * for; peer is null until the room knows its chat info.
 */
public final class ChatSdkCallback {

    public PeerInfo peer;

    public static final class PeerInfo {
        /** The user's own id in the conversation. */
        public final long userId;
        /** The other party's id; null when not known. */
        public final Long peerId;

        public PeerInfo(long userId, Long peerId) {
            this.userId = userId;
            this.peerId = peerId;
        }
    }
}
