/*
 * Pairs an action string with a ChatDataEntity; ChatManager.onChatShown does nothing when this or
 * its data is null, and otherwise reads the data's show flag.
 */
package com.dalveren.livechat.chatcore.entity;

import androidx.annotation.Keep;

import com.dalveren.livechat.chatcommon.proto.BaseProto;

@Keep
public class SendDataEntity extends BaseProto {

    private String action;

    private ChatDataEntity data;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public ChatDataEntity getData() {
        return data;
    }

    public void setData(ChatDataEntity data) {
        this.data = data;
    }
}
