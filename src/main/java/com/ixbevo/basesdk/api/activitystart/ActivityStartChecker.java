package com.ixbevo.basesdk.api.activitystart;

import android.app.Activity;

import org.jetbrains.annotations.NotNull;

/**
 * 用于判断Activity是否被允许/禁止启动的接口
 */
public interface ActivityStartChecker {

  /**
   * 判断Activity是否被允许启动
   * @param activity 被检测的Activity
   * @return true-允许被启动
   */
  boolean allowsStart(@NotNull Activity activity);

  /**
   * 判断Activity是否被禁止启动
   * @param activity 被检测的Activity
   * @return true-被禁止启动
   */
  boolean blocksStart(@NotNull Activity activity);
}
