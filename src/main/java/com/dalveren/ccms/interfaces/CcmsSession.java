/*
 * Read access to session data (user id, token, device id, region, session id and a non-null tag
 * map), plus clear.
 */
package com.dalveren.ccms.interfaces;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface CcmsSession {
    long userId();

    String getToken();

    String getDeviceId();

    @NotNull
    Map<String, String> tag();

    String getRegion();

    void clear();

    String getSessionId();
}
