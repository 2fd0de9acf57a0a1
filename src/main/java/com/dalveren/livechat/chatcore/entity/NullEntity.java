/*
 * A BaseProto subtype that adds no fields, kept from shrinking by @Keep.
 */
package com.dalveren.livechat.chatcore.entity;

import androidx.annotation.Keep;

import com.dalveren.livechat.chatcommon.proto.BaseProto;

@Keep
public class NullEntity extends BaseProto {

    public NullEntity() {

    }

}
