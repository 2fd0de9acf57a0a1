package com.dalveren.luban.api.aptlog;

import kotlin.collections.ArraysKt;

/**
 * Codes are not contiguous. 4 to 10 and 16 are unused, and MIGRATION is 99, so look up sources by
 * code rather than by ordinal.
 */
public enum AptLogSource {
  UNKNOWN(0),
  POLLING(1),
  PUSH(2),
  PRESS(3),
  ANR(11),
  JAVA_CRASH(12),
  NATIVE_CRASH(13),
  CRITICAL_NONFATAL(14),
  APP_LAUNCH_MANUAL_TESTING(15),
  FEED_BACK(17),
  RE_UPLOAD(18),
  CHAT_MESSAGE_FAIL(19),
  CUSTOM_SERVICE(20),
  CHATBOT(21),
  MIGRATION(99);

  private final int code;
  /**
   * Get the code of the log source
   *
   * @return the code of the log source
   */
  public final int getCode() {
    return this.code;
  }

  /**
   * It determines whether the log source is an APM source
   *
   * @return is this LogSource APM
   */
  public final boolean isApmSource() {
    // Only the ANR and crash sources listed here count as APM. A new array is built on every call.
    return ArraysKt.contains(new AptLogSource[]{ANR, JAVA_CRASH, NATIVE_CRASH, CRITICAL_NONFATAL}, this);
  }

  /**
   * Constructs a log source enum with its corresponding code
   *
   * @param code the code of the log source
   */
  private AptLogSource(int code) {
    this.code = code;
  }

}
