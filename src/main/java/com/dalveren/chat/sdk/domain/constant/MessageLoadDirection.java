package com.dalveren.chat.sdk.domain.constant;

/** Direction of messages to load. */
public enum MessageLoadDirection {
  /**
   * Combined case. The other two values each restrict loading to one side.
   */
  NEWER_AND_OLDER,
  NEWER_ONLY,
  OLDER_ONLY,
}
