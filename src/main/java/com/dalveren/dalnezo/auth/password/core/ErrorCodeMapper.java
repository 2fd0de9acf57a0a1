/*
 * Translates the numeric error codes of gateway replies into the smaller result codes that the
 * password callbacks report, using a fixed table with no state.
 */
package com.dalveren.dalnezo.auth.password.core;

import com.dalveren.dalnezo.auth.common.type.NetRemoteErrorCode;

public final class ErrorCodeMapper {
  /**
   * 支付网络服务返回错误码映射
   *
   * @param code 错误码
   */
  public static int mapErrorCode(@NetRemoteErrorCode int code) {
    int resultCode;
    // Several gateway codes can share one result, and anything not listed falls to the default,
    // including 0 and negative codes. For example, 99503 and 99507 both give 14, 102003 gives 1,
    // and 102004 gives 0.
    switch (code) {
      case 99501:
      case 99502:
      case 99503:
      case 99504:
      case 99507:
        resultCode = 14;
        break;
      case 99506:
        resultCode = 10;
        break;
      case 99508:
        resultCode = 19;
        break;
      case 99561:
        resultCode = 18;
        break;
      case 99701:
        resultCode = 20;
        break;
      case 100022:
        resultCode = 21;
        break;
      case 102001:
        resultCode = 11;
        break;
      case 102002:
        resultCode = 16;
        break;
      case 102003:
        resultCode = 1;
        break;
      case 102009:
        resultCode = 2;
        break;
      case 102010:
        resultCode = 17;
        break;
      case 102012:
        resultCode = 4;
        break;
      case 102015:
        resultCode = 3;
        break;
      case 102022:
        resultCode = 7;
        break;
      case 102025:
        resultCode = 22;
        break;
      case 102026:
        resultCode = 23;
        break;
      case 102042:
        resultCode = 24;
        break;
      case 102044:
        resultCode = 25;
        break;
      case 102054:
        resultCode = 27;
        break;
      default:
        resultCode = 0;
    }
    return resultCode;
  }
}
