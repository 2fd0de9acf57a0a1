/*
 * Push payload whose code, task name, content and offline message id are fixed at construction.
 * Only channel can change afterwards, and toString prints every field except channel.
 */
package com.ixbevo.merge_common.services.message;

public final class PushMessage {
    public enum Channel2 {
        PN,
        IN_APP,

    }

    public final int notiCode;
    public final String taskName;
    public final String content;
    public final long offlineMsgId;
    /**
     * The constructor does not set this field, so it stays null until someone assigns PN or
     * IN_APP.
     */
    public Channel2 channel;


    public PushMessage(int notiCode, String taskName, String content, long offlineMsgId) {
        this.offlineMsgId = offlineMsgId;
        this.taskName = taskName;
        this.notiCode = notiCode;
        this.content = content;
    }

    @Override
    public String toString() {
        return "PushMessage{" +
                "notiCode=" + notiCode +
                ", taskName=" + taskName +
                ", content='" + content + '\'' +
                ", offlineMsgId=" + offlineMsgId +
                '}';
    }
}
