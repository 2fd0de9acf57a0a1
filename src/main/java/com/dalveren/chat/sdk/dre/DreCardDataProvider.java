/*
 * Getters a DRE card uses to read one chat message's data: its type, label type, message JSON,
 * native data, id, render node and cached render data, time and view size, plus one setter for
 * menu execute data.
 */
package com.dalveren.chat.sdk.dre;

import android.content.Context;

import com.dalveren.chat.sdk.domain.model.MenuExecuteData;

import org.jetbrains.annotations.NotNull;

public interface DreCardDataProvider {
    int getDREMessageType();

    int getDREChatLabelType();

    String getDREChatMsgJson();

    String getDRENativeData();

    String initCardProperty(@NotNull Context context);

    long getDREMessageId();

    String getDRERenderNodeId();

    String getDRERenderCacheData();

    void setMenuExecuteData(MenuExecuteData menuExecuteData);

    String getDRELocalSelfJson();

    boolean getDREIsFirstMessageInGroup();

    int getDRETime();

    int getDREViewWidth();

    int getDREViewHeight();
}
