/*
 * Implements LockModuleApi without declaring any members of its own.
 */
package com.dalveren.luban.api.lock;

public final class LockModuleApiImpl implements LockModuleApi {
}
