package com.dalveren.abt.base;

import java.util.LinkedHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Source of user, device and session context plus cached experiment data.
 */
public interface AbtInfo {


    /**
     * get app version.
     */
    String getAppVersion();


    /**
     * get current user's userId.
     *
     */
    Long userId();

    /**
     * get current user's userId, Long type
     *
     */
    Long getUserIdLong();

    /**
     * get device id.
     */
    String getDeviceId();

    /**
     * get region of user.
     */
    String getRegion();

    String getLanguage2();

    /**
     * get extra information.
     */
    @NotNull
    LinkedHashMap getExtras();

    /**
     * get session id which is used to mark current session.
     *
     * @return current session id
     */
    String getSessionId();


    /**
     * clear all cache data stored.
     *
     */
    void clearCache();


    /**
     * get the status of current data.
     */
    int getStatus();

    /**
     * Paired with getTimestamp for the current data.
     */
    long getExpireTime();

    /**
     * get the fetch timestamp of current data.
     */
    long getTimestamp();


    /**
     * sync experiment data.
     */
    void sync();


    void refresh();
}
