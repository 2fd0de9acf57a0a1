package com.dalveren.livechat.chatcore.entity;

import androidx.annotation.Keep;

import com.dalveren.livechat.chatcommon.proto.BaseProto;

import java.util.List;

/**
 * One page of the message poll: the events since the last poll and the sequence id to ask from
 * next time.
 */
@Keep
public class ResponseMessage extends BaseProto {

    private String seq_id;
    private List<MessagesBean> messages;

    public String getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(String seq_id) {
        this.seq_id = seq_id;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    /**
     * One event: its type is a ChatEventType value and message holds the event's content.
     */
    @Keep
    public static class MessagesBean extends BaseProto {

        private String type;
        private ChatMessage message;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public ChatMessage getMessage() {
            return message;
        }

        public void setMessage(ChatMessage message) {
            this.message = message;
        }
    }
}
