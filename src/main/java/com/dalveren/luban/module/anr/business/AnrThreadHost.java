/*
 * Lets a host supply the handler thread for ANR work and decide whether a captured stack, with its
 * thread state and message-queue stack, counts as blocked.
 */
package com.dalveren.luban.module.anr.business;

import android.os.HandlerThread;

import com.dalveren.luban.common.model.portal.PortalInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface AnrThreadHost {

    @NotNull
    HandlerThread createHandlerThread();

    boolean isBlockedStack(List<PortalInfo.StacktraceElement> stack, String stateStr, String mQueueStack, boolean mQueueStackIsBlocked, String processName);
}
