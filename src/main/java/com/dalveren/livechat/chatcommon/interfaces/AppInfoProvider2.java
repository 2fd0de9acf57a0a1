/*
 * Supplies the app's identity: a token, an id, a name and an ApplicationInfo. Each of these is
 * declared non-null.
 */
package com.dalveren.livechat.chatcommon.interfaces;

import com.dalveren.livechat.chatcommon.proto.ApplicationInfo;

import org.jetbrains.annotations.NotNull;

public interface AppInfoProvider2 {
  @NotNull
  String getAppToken();

  @NotNull
  String getAppId();

  @NotNull
  String getAppName();

  @NotNull
  ApplicationInfo getApplicationInfo();
}
