package com.dalveren.sz.common.ussupload.callback;

import com.dalveren.sz.common.ussupload.parser.ResponseBase;

/**
 * The interface Upload result callback.
 *
 * @param <T1> the response request class type.
 * @param <T2> the type parameter
 */
public interface UploadResultCallback<T1, T2 extends ResponseBase> {
  /**
    * Success.
    *
    * @param request the request
    * @param response the response
    */
  void onSuccess(T1 request, T2 response);

  /**
    * Failure.
    *
    * @param request the request
    * @param response the response
    */
  void onFailure(T1 request, T2 response);
}
