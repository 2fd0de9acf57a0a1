package com.dalveren.dalnezo.auth.auth;

/**
 * Marker interface for auth flow callbacks.
 */
public interface AuthCallback<T> {
}
