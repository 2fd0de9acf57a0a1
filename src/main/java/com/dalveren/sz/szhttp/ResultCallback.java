/*
 * Receives one call's outcome: success with data, a validation step, or an HttpError.
 */
package com.dalveren.sz.szhttp;

public interface ResultCallback<T> {

  /**
   * 正常返回
   */
  void onSuccess(T data);

  /**
   * 校验返回数据。
   */
  void validate();

  /**
   * 不正常的返回，这里包括网络错误、后台返回的错误，以及自定义内容解析产生的错误均在此返回。
   */
  void onError(HttpError error);
}
