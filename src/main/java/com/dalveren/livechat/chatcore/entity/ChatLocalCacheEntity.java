package com.dalveren.livechat.chatcore.entity;

import androidx.annotation.Keep;

import com.dalveren.livechat.chatcommon.proto.BaseProto;

/**
 * The live chat session as the app keeps it between screens and launches: LocalCacheStore saves it
 * as JSON under the user id, and ChatBotPresenter caches it by session key. status holds the
 * session state (30 queuing, 40 talking to an agent, 50 ended) and statusNum the queue position or
 * the unread count that goes with it.
 */
@Keep
public class ChatLocalCacheEntity extends BaseProto {

    private String sessionKey;
    private String sessionId;
    private String chatKey;
    private String chatbotSessionId;
    private String seqId;
    private String entry;
    private String entryPoint;
    private String channel;
    private String poolingDomain;
    private String queuingAvatar;
    private String agentAvatar;
    private String chatUrl;
    private String csatUrl;
    private String accessToken;
    private Long accessRemainTime;
    private String tokenSuffix;
    private int status;
    private long statusNum;
    private long queue_position_max;
    private boolean show;
    private boolean showFeedback;
    private Boolean withResloved;
    private Boolean ratingChangeable;

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    public String getChatbotSessionId() {
        return chatbotSessionId;
    }

    public void setChatbotSessionId(String chatbotSessionId) {
        this.chatbotSessionId = chatbotSessionId;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getEntryPoint() {
        return entryPoint;
    }

    public void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getPoolingDomain() {
        return poolingDomain;
    }

    public void setPoolingDomain(String poolingDomain) {
        this.poolingDomain = poolingDomain;
    }

    public String getQueuingAvatar() {
        return queuingAvatar;
    }

    public void setQueuingAvatar(String queuingAvatar) {
        this.queuingAvatar = queuingAvatar;
    }

    public String getAgentAvatar() {
        return agentAvatar;
    }

    public void setAgentAvatar(String agentAvatar) {
        this.agentAvatar = agentAvatar;
    }

    public String getChatUrl() {
        return chatUrl;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    public String getCsatUrl() {
        return csatUrl;
    }

    public void setCsatUrl(String csatUrl) {
        this.csatUrl = csatUrl;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Seconds the access token stays valid, or null when the session gave none.
     */
    public Long getAccessRemainTime() {
        return accessRemainTime;
    }

    public void setAccessRemainTime(Long accessRemainTime) {
        this.accessRemainTime = accessRemainTime;
    }

    public String getTokenSuffix() {
        return tokenSuffix;
    }

    public void setTokenSuffix(String tokenSuffix) {
        this.tokenSuffix = tokenSuffix;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStatusNum() {
        return statusNum;
    }

    public void setStatusNum(long statusNum) {
        this.statusNum = statusNum;
    }

    public long getQueue_position_max() {
        return queue_position_max;
    }

    public void setQueue_position_max(long queue_position_max) {
        this.queue_position_max = queue_position_max;
    }

    public boolean getShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean getShowFeedback() {
        return showFeedback;
    }

    public void setShowFeedback(boolean showFeedback) {
        this.showFeedback = showFeedback;
    }

    public Boolean getWithResloved() {
        return withResloved;
    }

    public void setWithResloved(Boolean withResloved) {
        this.withResloved = withResloved;
    }

    public Boolean getRatingChangeable() {
        return ratingChangeable;
    }

    public void setRatingChangeable(Boolean ratingChangeable) {
        this.ratingChangeable = ratingChangeable;
    }

    @Override
    public String toString() {
        return "ChatLocalCacheEntity{sessionKey=" + sessionKey + ", sessionId=" + sessionId
                + ", status=" + status + ", statusNum=" + statusNum + ", seqId=" + seqId
                + ", show=" + show + ", showFeedback=" + showFeedback + "}";
    }
}
