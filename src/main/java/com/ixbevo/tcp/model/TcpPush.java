/*
 * Holds a push notification's code, task name and body in final fields. toString puts single
 * quotes around taskName only.
 */
package com.ixbevo.tcp.model;

import org.jetbrains.annotations.NotNull;

public final class TcpPush {
    public final int notiCode;
    @NotNull
    public final String taskName;
    @NotNull
    public final String body;

    @Override
    @NotNull
    public final String toString() {
        return "TcpPush(notiCode=" + notiCode + ", taskName=\'" + taskName + "\', body=" + body + ")";
    }

    /**
     * The parameter order (taskName, body, notiCode) is not the field order, so callers must pass
     * arguments by this signature.
     */
    public TcpPush(String taskName, String body, int notiCode) {
        this.notiCode = notiCode;
        this.taskName = taskName;
        this.body = body;
    }

}
