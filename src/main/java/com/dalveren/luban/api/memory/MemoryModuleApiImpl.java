/*
 * Implements MemoryModuleApi without declaring any members of its own.
 */
package com.dalveren.luban.api.memory;

public final class MemoryModuleApiImpl implements MemoryModuleApi {
}
