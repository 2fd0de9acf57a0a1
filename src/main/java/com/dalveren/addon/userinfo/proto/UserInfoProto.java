/*
 * Empty final class declaring no fields, constructors or methods.
 */
package com.dalveren.addon.userinfo.proto;

public final class UserInfoProto {
}
