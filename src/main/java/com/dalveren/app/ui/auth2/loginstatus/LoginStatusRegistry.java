/*
 * Single static listener set shared across the process; backed by ConcurrentHashMap, it ignores
 * duplicate adds, rejects null and allows iteration during concurrent change.
 */
package com.dalveren.app.ui.auth2.loginstatus;

import com.ixbevo.merge_common.services.user.LoginStatusListener2;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Thread-safe set of login status listeners.
 */
public final class LoginStatusRegistry {
    public static final Set<LoginStatusListener2> listeners = Collections.newSetFromMap(new ConcurrentHashMap<>());
}
