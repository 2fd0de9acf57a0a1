/*
 * Implements LiteWindowModuleApi without declaring any members of its own.
 */
package com.dalveren.luban.api.litewindow;

public final class LiteWindowModuleApiImpl implements LiteWindowModuleApi {
}
