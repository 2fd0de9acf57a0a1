package com.dalveren.protocol.action;

import com.squareup.wire.ProtoEnum;

/**
 * Notification codes, the number that Notification's noticode carries. The system-message push
 * carries the voice-call task names (VoiceCallProcessor). No file of the tree gives its number:
 * the value here is a guess, apart from the codes NotificationProcessor registers by number.
 */
public enum NotiCode implements ProtoEnum {

    PN_SYSTEM_MESSAGE(1300);

    private final int value;

    NotiCode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
