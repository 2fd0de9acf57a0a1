/*
 * Receives one native crash report: whether it is combined, its type, its file and crash paths,
 * and the joined info, stack trace elements and exception text.
 */
package com.dalveren.luban.module.nativecrash.business;

import com.dalveren.luban.common.model.portal.PortalInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface NativeCrashListener {

    void onNativeCrash(
            boolean isCombined,
            @NotNull String type,
            @NotNull String filePath,
            @NotNull String crashPath,
            String joinedInfo,
            List<PortalInfo.StacktraceElement> stacktrace,
            String exception
    );
}
