/*
 * Holds a chat's session data as a plain bean of private fields, each with a getter and setter.
 * ChatManager.onChatShown reads show to choose between showing and hiding the chat window.
 * ActivityLifecycleCallback reads the keys, session ids, entry fields, both rating flags, csat_url
 * and url when it finishes the CSAT step. Unset booleans read false, numbers 0 and strings null.
 */
package com.dalveren.livechat.chatcore.entity;

import androidx.annotation.Keep;

import com.dalveren.livechat.chatcommon.proto.BaseProto;

@Keep
public class ChatDataEntity extends BaseProto {

    private boolean show;
    private String entry;
    private String chatbot_session_id;
    private String session_key;
    private String session_id;
    private String url;
    /**
     * chat_url is a field of its own, read by getChatUrl, apart from url, which getUrl returns and
     * ActivityLifecycleCallback opens as a page when the chat bot is off.
     */
    private String chat_url;
    private int chat_status;
    private String chat_key;
    private String seq_id;
    private boolean has_show;

    private int sequence;

    /**
     * Passed as the last argument of requestSessionInfo when the chat bot is on.
     */
    private String csat_url;

    private String token_suffix;

    private String agent_avatar;

    private String queuing_avatar;

    private String channel;

    private long queue_position_max;

    private int status_num;

    /**
     * entry_point has two accessor pairs, getEntry_point/setEntry_point and
     * getEntryPoint/setEntryPoint, and both read and write this same field.
     */
    private String entry_point;

    /**
     * rating_changeable and with_resloved read false when unset, and both are passed to
     * requestSessionInfo.
     */
    private boolean rating_changeable;

    private boolean with_resloved;

    private String pooling_domain;

    private String chat_access_token;

    /**
     * A plain int with no unit applied here; 0 when unset.
     */
    private int chat_access_token_remain_time;

    public boolean isRating_changeable() {
        return rating_changeable;
    }

    public void setRating_changeable(boolean rating_changeable) {
        this.rating_changeable = rating_changeable;
    }

    public boolean isWith_resloved() {
        return with_resloved;
    }

    public void setWith_resloved(boolean with_resloved) {
        this.with_resloved = with_resloved;
    }

    public String getEntry_point() {
        return entry_point;
    }

    public void setEntry_point(String entry_point) {
        this.entry_point = entry_point;
    }

    public String getEntryPoint() {
        return entry_point;
    }

    public void setEntryPoint(String entry_point) {
        this.entry_point = entry_point;
    }

    /**
     * The token accessors use camelCase names while the fields keep snake_case, so a name-based
     * lookup on the field sees chat_access_token.
     */
    public String getChatAccessToken() {
        return chat_access_token;
    }
    public int getChatAccessTokenRemainTime() {
        return chat_access_token_remain_time;
    }

    public void setChatAccessToken(String chat_access_token) {
        this.chat_access_token = chat_access_token;
    }

    public void setChatAccessTokenRemainTime(int remainTime) {
        this.chat_access_token_remain_time = remainTime;
    }

    public String getPooling_domain() {
        return pooling_domain;
    }

    public void setPooling_domain(String pooling_domain) {
        this.pooling_domain = pooling_domain;
    }

    public int getStatus_num() {
        return status_num;
    }

    public void setStatus_num(int status_num) {
        this.status_num = status_num;
    }

    public long getQueue_position_max() {
        return queue_position_max;
    }

    public void setQueue_position_max(long queue_position_max) {
        this.queue_position_max = queue_position_max;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getQueuing_avatar() {
        return queuing_avatar;
    }

    public void setQueuing_avatar(String queuing_avatar) {
        this.queuing_avatar = queuing_avatar;
    }

    public String getAgent_avatar() {
        return agent_avatar;
    }

    public void setAgent_avatar(String agent_avatar) {
        this.agent_avatar = agent_avatar;
    }

    public String getTokenSuffix() {
        return token_suffix;
    }

    public void setTokenSuffix(String token_suffix) {
        this.token_suffix = token_suffix;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public String getCsatUrl() {
        return csat_url;
    }

    public void setCsatUrl(String csat_url) {
        this.csat_url = csat_url;
    }

    public String getChat_key() {
        return chat_key;
    }

    public void setChat_key(String chat_key) {
        this.chat_key = chat_key;
    }

    /**
     * Read by ChatManager.onChatShown: true shows the chat window, false hides it.
     */
    public boolean isShow() {
        return show;
    }

    public void setShow(boolean mShow) {
        this.show = mShow;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getChatbot_session_id() {
        return chatbot_session_id;
    }

    public void setChatbot_session_id(String chatbot_session_id) {
        this.chatbot_session_id = chatbot_session_id;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getChat_status() {
        return chat_status;
    }

    public void setChat_status(int chat_status) {
        this.chat_status = chat_status;
    }

    public String getSeq_id() {
        return seq_id;
    }

    public void setSeq_id(String seq_id) {
        this.seq_id = seq_id;
    }

    public boolean isHas_show() {
        return has_show;
    }

    public void setHas_show(boolean has_show) {
        this.has_show = has_show;
    }

    public String getChatUrl() {
        return chat_url;
    }

    public void setChatUrl(String chat_url) {
        this.chat_url = chat_url;
    }
}
