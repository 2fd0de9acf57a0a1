/*
 * Holds, in final fields, an activation login result, its response and an int code;
 * SppActivateCallback passes it to FileWriteTask together with the secure token and app RL.
 */
package com.dalveren.app.ui.auth2.flow.spp;

import com.dalveren.protocol.action.ResponseCommon;
import com.ixbevo.merge_common.core.login.bean.ActivateResult2;

import org.jetbrains.annotations.NotNull;

public final class SppFlowData {
    @NotNull
    public final ActivateResult2 loginBean;
    public final int code;
    @NotNull
    public final ResponseCommon response;

    public SppFlowData(@NotNull ActivateResult2 loginBean, @NotNull ResponseCommon response, int code) {
        this.loginBean = loginBean;
        this.response = response;
        this.code = code;
    }
}
