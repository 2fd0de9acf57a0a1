/*
 * Reuses ExecutedMessageInfo objects through a static LinkedList guarded by LOCK. obtain takes the
 * head of the pool when the pool is not empty and otherwise allocates a new object, marking either
 * one as in use. copy uses obtain and then copies every field of the given record into the result.
 */
package com.dalveren.luban.module.looper.data;

import java.util.LinkedList;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class ExecutedMessageInfoPool {

    @NotNull
    public static final Object LOCK = new Object();

    @NotNull
    public static final LinkedList<ExecutedMessageInfo> pool = new LinkedList<ExecutedMessageInfo>();

    public static ExecutedMessageInfo obtain() {
        synchronized (LOCK) {
            if (!pool.isEmpty()) {
                ExecutedMessageInfo poll = pool.poll();
                return poll != null ? poll.markInUse() : null;
            }
            Unit unit = Unit.INSTANCE;
        }
        // The new object is built after the lock is released, so threads that need a fresh object
        // do not wait on each other.
        return new ExecutedMessageInfo().markInUse();
    }

    public static ExecutedMessageInfo copy(ExecutedMessageInfo origin) {
        if (origin == null) {
            return null;
        }
        ExecutedMessageInfo result = obtain();

        if (result != null) {
            result.setId(origin.getId());
            result.setType(origin.getType());
            result.setCount(origin.getCount());
            result.setStartTime(origin.getStartTime());
            result.setEndTime(origin.getEndTime());
            result.setWallTime(origin.getWallTime());
            result.setCpuTime(origin.getCpuTime());
            result.setStackTrace(origin.getStackTrace());
            result.setHandlerName(origin.getHandlerName());
            result.setHandlerAddress(origin.getHandlerAddress());
            result.setCallbackName(origin.getCallbackName());
            result.setWhat(origin.getWhat());
            result.setExtra(origin.getExtra());
            // This runs last, so the copy's in-use flag matches origin's and replaces the mark set
            // by obtain.
            result.setInUse(origin.isInUse());
        }
        return result;
    }
}
