package com.dalveren.dalnezo.auth.auth.model.param;

/**
 * Result of a finished PIN change; success alone is the answer.
 */
public class ChangePasswordResult {
}
