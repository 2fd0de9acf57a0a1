package com.dalveren.chat.sdk.ui.chatroom.model;

import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;

public final class ChatRoomMessageState {

    @NotNull
    public MessageCursor cursorState;

    @NotNull
    public MessageCursor.HasMoreMessage initialCursor;
    public int loadedCount;
    public boolean loadingLocked;
    public int pageSize;

    /**
     * Keeps insertion order and drops duplicate ids.
     */
    @NotNull
    public final LinkedHashSet<Long> pinnedIds;
    public boolean refreshable;
    public final long roomId;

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
     * Gives the same state as room id 0.
     */
    public ChatRoomMessageState() {
        this(0);
    }

    public final boolean canLoadMore() {
        MessageCursor messageCursor = this.cursorState;
        return (messageCursor instanceof MessageCursor.NoMoreMessage) && !this.loadingLocked;
    }

    /**
     * Room id 0 starts with NoMoreMessage, loadedCount 0 and loading unlocked. Any other id starts
     * locked, with a HasMoreMessage cursor at that id and loadedCount 20, which equals one page.
     */
    public ChatRoomMessageState(long j) {
        this.roomId = j;
        this.pinnedIds = new LinkedHashSet<>();
        // Uses the room id as the cursor message id, including when it is 0.
        this.initialCursor = new MessageCursor.HasMoreMessage(j);
        this.pageSize = 20;
        this.refreshable = true;
        if (j == 0) {
            this.cursorState = MessageCursor.NoMoreMessage.INSTANCE;
            this.loadedCount = 0;
            this.loadingLocked = false;
            return;
        }
        this.cursorState = new MessageCursor.HasMoreMessage(j);
        this.loadedCount = 20;
        this.loadingLocked = true;
    }

    public ChatRoomMessageState(int i) {
        this(0L);
    }
}
