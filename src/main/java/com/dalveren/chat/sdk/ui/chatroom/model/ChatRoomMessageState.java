package com.dalveren.chat.sdk.ui.chatroom.model;

import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;

public final class ChatRoomMessageState {

    @NotNull
    public MessageCursor newerCursor;

    @NotNull
    public MessageCursor olderCursor;
    public int newerLimit;
    public boolean hasMoreNewerLocal;
    public int olderLimit;

    /**
     * Keeps insertion order and drops duplicate ids.
     */
    @NotNull
    public final LinkedHashSet<Long> pinnedIds;
    public boolean hasMoreOlderLocal;
    public final long anchorMessageId;

    public static abstract class MessageCursor {

        public static final class HasMoreMessage extends MessageCursor {
            public final long cursorMessageId;

            public HasMoreMessage(long j) {
                this.cursorMessageId = j;
            }

            @Override // java.lang.Object
            public final boolean equals(Object obj) {
                if (this == obj) {
                    return true;
                }
                if (!(obj instanceof HasMoreMessage)) {
                    return false;
                }
                // Cursors are equal by message id alone, so two separate instances with the same
                // id match.
                return this.cursorMessageId == ((HasMoreMessage) obj).cursorMessageId;
            }

            @Override // java.lang.Object
            public final int hashCode() {
                long id = this.cursorMessageId;
                // Folds the 64-bit id into an int the same way Long.hashCode does, e.g.
                // 0x100000001 gives 1 ^ 1 = 0.
                return (int) (id ^ id >>> 32);
            }

            @Override // java.lang.Object
            @NotNull
            public final String toString() {
                return "HasMoreMessage(cursorMessageId=" + this.cursorMessageId + ')';
            }
        }

        /**
         * A single shared instance, so either instanceof or a reference check against INSTANCE
         * identifies it.
         */
        public static final class NoMoreMessage extends MessageCursor {
            @NotNull
            public static final NoMoreMessage INSTANCE = new NoMoreMessage();
        }
    }

    /**
     * Gives the same state as anchor 0.
     */
    public ChatRoomMessageState() {
        this(0);
    }

    /**
     * Records the id of a message-id list request sent for this window.
     */
    public final void addRequestId(long requestId) {
        this.pinnedIds.add(requestId);
    }

    public final boolean isNewerExhausted() {
        MessageCursor messageCursor = this.newerCursor;
        return (messageCursor instanceof MessageCursor.NoMoreMessage) && !this.hasMoreNewerLocal;
    }

    /**
     * Anchor 0 starts with NoMoreMessage, newerLimit 0 and no newer local messages. Any other anchor
     * starts with a HasMoreMessage cursor at that id and newerLimit 20, which equals one page.
     */
    public ChatRoomMessageState(long j) {
        this.anchorMessageId = j;
        this.pinnedIds = new LinkedHashSet<>();
        // Uses the anchor id as the cursor message id, including when it is 0.
        this.olderCursor = new MessageCursor.HasMoreMessage(j);
        this.olderLimit = 20;
        this.hasMoreOlderLocal = true;
        if (j == 0) {
            this.newerCursor = MessageCursor.NoMoreMessage.INSTANCE;
            this.newerLimit = 0;
            this.hasMoreNewerLocal = false;
            return;
        }
        this.newerCursor = new MessageCursor.HasMoreMessage(j);
        this.newerLimit = 20;
        this.hasMoreNewerLocal = true;
    }

    public ChatRoomMessageState(int i) {
        this(0L);
    }
}
