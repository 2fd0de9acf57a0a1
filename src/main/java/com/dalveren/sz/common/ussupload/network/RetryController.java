/*
 * Decides whether a failed upload is retried, using the exception's code, its codeBased flag and
 * its cause, capped by maxRetries.
 */
package com.dalveren.sz.common.ussupload.network;

import com.dalveren.sz.common.ussupload.exception.UploadException;
import com.dalveren.sz.common.ussupload.utils.UssUploadLogUtils;

import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

public final class RetryController {

  public int maxRetries;

  public RetryController(final int maxRetries) {
    this.maxRetries = maxRetries;
  }

  public boolean shouldRetry(final UploadException exception, final int currentRetryCount) {
    // prevent some weird exception from crashing retry logic.
    try {
      // With maxRetries 3, counts 0 to 2 may retry and count 3 stops.
      if (currentRetryCount >= maxRetries) {
        return false;
      }
      // Code-only errors retry only on 408 or a code of 500 and up other than 579; for example 503
      // retries and 404 does not.
      if (exception.codeBased == 1) {
        //timeout
        if (exception.code == 408) {
          return true;
        }

        if (exception.code >= 500) {
          if (exception.code == 579) {
            return false;
          }
          return true;
        }

        return false;
      }

      // client side error code that is never retried
      if (exception.code == 1017) {
        return false;
      }

      if (exception.getCause() != null) {
        // A cause that is not an Exception makes this cast throw, and the outer catch turns that
        // into false.
        Exception innerException = (Exception) exception.getCause();

        // Interruption stops retries, but a socket timeout, being a subclass, falls through and is
        // retried.
        if ((innerException instanceof InterruptedIOException) && !(innerException instanceof SocketTimeoutException)) {
          UssUploadLogUtils.error("USSRetryController", "[shouldRetry] - is interrupted!");
          return false;
        }

        if (innerException instanceof IllegalArgumentException) {
          return false;
        }

        if (innerException instanceof SSLException) {
          return false;
        }
        UssUploadLogUtils.debug("USSRetryController", "shouldRetry - " + exception.toString());
      }

      // Reached for any other cause, or for no cause at all.
      return true;
    } catch (final Exception exception2) {
      return false;
    }
  }
}
