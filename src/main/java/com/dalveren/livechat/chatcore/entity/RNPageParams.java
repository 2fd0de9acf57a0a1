/*
 * Bundles page parameters as a @Keep bean: chat key, session ids, end marker, colour, entry data,
 * function name and display flags, each with a getter and setter.
 */
package com.dalveren.livechat.chatcore.entity;

import androidx.annotation.Keep;

import com.dalveren.livechat.chatcommon.proto.BaseProto;

@Keep
public class RNPageParams extends BaseProto {

    private String chatKey;
    private String sessionId;
    /**
     * endBy is set only by the long constructor or its setter.
     */
    private String endBy;
    private String chatbotSessionId;
    private String backdropColor;
    private String entry;
    private String func;
    private int enterType;
    private boolean withResloved;
    private String entryPoint;
    private boolean ratingChangeable;

    /**
     * Sets only chatKey, backdropColor and enterType; the other strings stay null, and
     * withResloved and ratingChangeable stay false.
     */
    public RNPageParams(String chatKey, String backdropColor, int enterType) {
        this.chatKey = chatKey;
        this.backdropColor = backdropColor;
        this.enterType = enterType;
    }

    /**
     * Argument order differs from field order: backdropColor comes fourth, chatbotSessionId fifth,
     * and withResloved comes before enterType. Eight parameters are Strings, so swapping two still
     * compiles; match callers by position: key, sid, endBy, color, botSid, entry, func, resolved,
     * type, point, changeable.
     */
    public RNPageParams(String chatKey, String sessionId, String endBy, String backdropColor, String chatbotSessionId, String entry, String func, boolean withResloved, int enterType, String entryPoint, boolean ratingChangeable) {
        this.chatKey = chatKey;
        this.sessionId = sessionId;
        this.endBy = endBy;
        this.backdropColor = backdropColor;
        this.chatbotSessionId = chatbotSessionId;
        this.entry = entry;
        this.withResloved = withResloved;
        this.enterType = enterType;
        this.func = func;
        this.entryPoint = entryPoint;
        this.ratingChangeable = ratingChangeable;
    }

    public String getChatKey() {
        return chatKey;
    }

    public void setChatKey(String chatKey) {
        this.chatKey = chatKey;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getEndBy() {
        return endBy;
    }

    public void setEndBy(String endBy) {
        this.endBy = endBy;
    }

    public String getBackdropColor() {
        return backdropColor;
    }

    public void setBackdropColor(String backdropColor) {
        this.backdropColor = backdropColor;
    }

    public String getChatbotSessionId() {
        return chatbotSessionId;
    }

    public void setChatbotSessionId(String chatbotSessionId) {
        this.chatbotSessionId = chatbotSessionId;
    }

    public boolean isWithResloved() {
        return withResloved;
    }

    public void setWithResloved(boolean withResloved) {
        this.withResloved = withResloved;
    }

    public String getEntry() {
        return entry;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    public String getFunc() {
        return func;
    }

    public void setFunc(String func) {
        this.func = func;
    }

    public int getEnterType() {
        return enterType;
    }

    public void setEnterType(int enterType) {
        this.enterType = enterType;
    }

    public String getEntryPoint() {
        return entryPoint;
    }

    public void setEntryPoint(String entryPoint) {
        this.entryPoint = entryPoint;
    }

    public boolean isRatingChangeable() {
        return ratingChangeable;
    }

    public void setRatingChangeable(boolean ratingChangeable) {
        this.ratingChangeable = ratingChangeable;
    }

}
