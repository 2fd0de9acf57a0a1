/*
 * Contract for one push channel: check that it is available, get its token through a callback that
 * receives the token string, reset the token, and read its notify type. @Keep stops code shrinking
 * from removing it.
 */
package com.ixbevo.message_center;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

@Keep
public interface PushChannelProvider {

    /**
     * 检查当前渠道是否可用
     */
    boolean checkPushChannelAvailable();

    /**
     * 获取 token
     */
    void getToken(@NotNull Function1<? super String, Unit> callback);

    /**
     * 重置 token
     */
    void resetToken();

    int getNotifyType();
}
