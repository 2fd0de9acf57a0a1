/*
 * Carries one failure from an HTTP call in one of three forms: a backend Result with a non-zero
 * code, a Retrofit Response, or a wrapped Throwable, plus an optional request set by the caller.
 * getErrorCode turns a wrapped cause into a fixed negative code based on the exception type and
 * message. getResponseCode exposes the HTTP status. getMessage is routed through getErrorMessage,
 * so a Result's err_msg takes priority over the exception message.
 */
package com.dalveren.sz.szhttp;

import androidx.annotation.NonNull;

import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.szhttp.dto.Result;

import java.io.EOFException;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Locale;

import javax.net.ssl.SSLException;

import okhttp3.Request;
import okhttp3.internal.http2.StreamResetException;

import org.apache.http.conn.ConnectTimeoutException;

import retrofit2.Response;

/**
 * The {@code HttpError} is a common exception during http calls. It includes the throwable which
 * invokes this exception and the network request if needed.
 */
public final class HttpError extends Exception {
  /**
   * Equals 0, the code getErrorCode gives when a Result is present or no cause is set.
   */
  public static final int NO_ERROR;
  private static final long serialVersionUID = 1L;

  static {
    NO_ERROR = 0;
  }

  /** 后台返回的非0错误码 */
  public Result<?> result;

  /** 当错误为网络，超时等错误时，response为空 */
  public Response<?> response;

  /** 请求体 */
  public Request request;

  /**
   * Construct an error from an HTTP response.
   *
   * @param response original HTTP response.
   */
  public HttpError(Response<?> response) {
    // The message is "response is null" for a null response, a fixed prefix plus the response when
    // response.isSuccessful() is true, and response.toString() otherwise.
    super(response == null ? "response is null" : response.isSuccessful() ? "BE\u8fd4\u56de\u7684\u6570\u636e\u4e3a\u7a7a\uff1a" + response : response.toString());
    this.response = response;
  }

  public HttpError(Result<?> result) {
    super();
    // The exception message stays null here; getMessage returns result.err_msg instead.
    this.result = result;
  }

  public HttpError(Throwable throwable) {
    // The superclass message becomes throwable.toString(), or null for a null throwable, and
    // getErrorMessage returns it when no Result is set.
    super(throwable);
  }

  public final int getErrorCode() {

    int error = 0;
    if (result != null) {
      // A backend Result takes precedence over any cause and always maps to 0.
      return error;
    }

    Throwable throwable = getCause();
    if (throwable != null) {
      // JsonIOException and JsonSyntaxException both extend JsonParseException, so they are tested
      // inside this branch.
      if (throwable instanceof JsonParseException) {
        if (throwable instanceof JsonIOException) {
          error = -700001;
        } else if (throwable instanceof JsonSyntaxException) {
          error = -700002;
        } else {
          error = -700000;
        }
      } else if (throwable instanceof IOException) {
        try {
          IOException ex = (IOException) throwable;
          // Subclasses are tested before their parents: ConnectException and
          // NoRouteToHostException before SocketException, and SocketTimeoutException and the
          // Apache ConnectTimeoutException before InterruptedIOException; reordering would
          // collapse them into the parent's code.
          if (ex instanceof UnknownHostException) {
            error = -600001;
          } else if (ex instanceof SocketTimeoutException) {
            error = -600002;
          } else if (ex instanceof NoRouteToHostException) {
            error = -600003;
          } else if (ex instanceof EOFException) {
            error = -600006;
          } else if (ex instanceof ConnectException) {
            // Message text separates refused connections from reset ones; a null message throws
            // here and lands in the catch below as -600100.
            if (ex.getMessage().toLowerCase(Locale.ENGLISH).contains("connection refused")) {
              error = -600015;
            } else if (ex.getMessage().toLowerCase(Locale.ENGLISH).contains("reset")) {
              error = -600016;
            } else {
              error = -600007;
            }
          } else if (ex instanceof ConnectTimeoutException) {
            error = -600008;
          } else if (ex instanceof SSLException) {
            error = -600005;
          } else if (ex instanceof SocketException) {
            if (ex.getMessage().toLowerCase(Locale.ENGLISH).contains("reset")) {
              error = -600014;
            } else if (ex
                .getMessage()
                .toLowerCase(Locale.ENGLISH)
                .contains("socket is closed")) { // socket is closed
              error = -600017;
            } else if (ex
                .getMessage()
                .toLowerCase(Locale.ENGLISH)
                .contains("broken pipe")) { // Broken pipe
              error = -600018;
            } else {
              error = -600004;
            }
          } else if (ex instanceof InterruptedIOException) {
            error = -600009;
          } else if (ex instanceof StreamResetException) {
            error = -600010;
          } else if (ex instanceof MalformedURLException) {
            error = -600012;
          } else {
            // timeout
            if (ex.getMessage().toLowerCase(Locale.ENGLISH).contains("timeout")) {
              error = -600011;
            } else if (ex.getMessage().toLowerCase(Locale.ENGLISH).contains("dns")) {
              error = -600013;
            } else if (ex.getMessage().toLowerCase(Locale.ENGLISH).contains("cancel")) {
              error = -600101;
            } else { // unknown error...
              error = -600100;
            }
          }
        } catch (Throwable e1) {
            // Reached when a message check throws, for example on a null message; the failure is
            // logged with the original cause and the unknown-error code is used.
            SZLogger.logException(e1, "original ex:" + throwable, false, false);
            error = -600100;
        }
      } else {
        // Any cause that is neither a JSON parse error nor an IOException gets this generic code.
        error = -100000;
      }
    }
    return error;
  }

  public final int getResponseCode() {
    // Stays -1 when no Response was set, as with the Result and Throwable constructors.
    int code = -1;
    if (response != null) {
      code = response.code();
    }
    return code;
  }

  public final String getErrorMessage() {
    String message;
    if (result != null) {
      message = result.err_msg;
    } else {
      // Calls super.getMessage directly because this class's getMessage delegates here, and
      // calling that would recurse.
      message = super.getMessage();
    }
    return message;
  }

  @NonNull
  @Override
  public final String toString() {
    //noinspection StringBufferReplaceableByString
    final StringBuilder buffer = new StringBuilder();
    buffer.append("HttpError{throwable=").append(getCause());
    buffer.append(", request=").append(request);
    buffer.append(", response=").append(response);
    buffer.append(", result=").append(result);
    buffer.append('}');
    return buffer.toString();
  }

  /**
   * Wrap a throwable as an instance of {@code HttpError}, if the throwable is instance of {@code
   * HttpError}, convert it directly, otherwise wrap it as a generic exception.
   *
   * @param throwable any throwable.
   * @return the instance of {@code HttpError}.
   */
  public static HttpError wrap(Throwable throwable) {
    if (throwable instanceof HttpError) {
      // An existing HttpError is returned as is, keeping its result, response and request fields.
      return (HttpError) throwable;
    } else {
      return new HttpError(throwable);
    }
  }

  @Override
  public final String getMessage() {
    return getErrorMessage();
  }
}
