/*
 * Names the kinds of extra information an observer can be told were updated.
 */
package com.dalveren.luban.common.model;

public enum ExtraInfoType {
  UNKNOWN,
  USER_ID,
  FOREGROUND,
  PAGE_ID,
  BREAD_CRUMB,
  SESSION,
  ACTIVITY_INFO,
  NETWORK_STATUS,
  MEMORY,
  STORAGE
}
