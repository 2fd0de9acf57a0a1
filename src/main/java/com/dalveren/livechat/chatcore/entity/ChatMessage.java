/*
 * Holds a message's reason, sender ids, name, text and counters as a plain bean with a getter and
 * setter each, kept from shrinking by @Keep.
 */
package com.dalveren.livechat.chatcore.entity;

import androidx.annotation.Keep;

import com.dalveren.livechat.chatcommon.proto.BaseProto;

@Keep
public class ChatMessage extends BaseProto {

    private String reason;
    /**
     * Reads 0 when unset, as do position and queuePosition.
     */
    private int unReadNum;
    private String agentId;
    private String name;
    private String userId;
    private String text;
    /**
     * position and queuePosition are separate ints with separate accessors; setting one leaves the
     * other unchanged.
     */
    private int position;
    private int queuePosition;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getAgentId() {
        return agentId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    public void setQueuePosition(int queuePosition) {
        this.queuePosition = queuePosition;
    }
}
