package com.dalveren.sz.common.ussupload.exception;

/**
 * codeBased picks which branch of RetryController.shouldRetry judges this exception.
 */
public final class UploadException extends Exception {

  public int code;
  // 1 when built from a code and message only, 0 when wrapping a cause
  public int codeBased;

  public UploadException(int code, String message, Throwable cause) {
    super(message, cause);
    this.code = code;
    this.codeBased = 0;
  }

  public UploadException(int code, String message) {
    super(message);
    this.code = code;
    this.codeBased = 1;
  }

}
