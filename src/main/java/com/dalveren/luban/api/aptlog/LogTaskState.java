package com.dalveren.luban.api.aptlog;

/**
 * Where a log task stands. The order matters: FAILED and every state after it end the task with
 * an error. The code is what the tracker reports as the task status.
 */
public enum LogTaskState {
  UNKNOWN(0),
  CREATED(1),
  FETCHED(2),
  INCOMPLETE(3),
  FAILED(4),
  CANCELED(5),
  EXPIRED(6);

  private final int code;

  LogTaskState(int code) {
    this.code = code;
  }

  /**
   * Get the code of the task state
   *
   * @return the code reported as the task status
   */
  public final int getCode() {
    return this.code;
  }
}
