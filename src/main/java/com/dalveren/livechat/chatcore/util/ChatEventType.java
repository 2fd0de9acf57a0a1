/*
 * Chat event kinds, each paired with an event name string that getValue returns. Constant names
 * and strings can differ; for example, CHATEND maps to ChatEnded.
 */
package com.dalveren.livechat.chatcore.util;

public enum ChatEventType {
    /**
     * ChatRequestSuccess
     */
    CHATREQUESTSUCCESS("ChatRequestSuccess"),
    /**
     * QueueUpdate
     */
    QUEUEUPDATE("QueueUpdate"),
    /**
     * ChatEstablished
     */
    CHATESTABLISHED("ChatEstablished"),
    /**
     * ChatMessage
     */
    CHATMESSAGE("ChatMessage"),
    /**
     * AgentTyping
     */
    AGENTTYPING("AgentTyping"),
    /**
     * AgentNotTyping
     */
    AGENTNOTTYPING("AgentNotTyping"),
    /**
     * ChatEnded
     */
    CHATEND("ChatEnded"),
    /**
     * ChatRequestFail
     */
    CHATREQUESTFAIL("ChatRequestFail"),
    /**
     * AgentDisconnect
     */
    AGENTDISCONNECT("AgentDisconnect"),

    /**
     * This lone semicolon ends the constant list so the field and constructor can follow.
     */
    ;

    public String value;

    ChatEventType(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }
}
