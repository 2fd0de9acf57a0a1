/*
 * Receives either the finished response or the exception that ended the request.
 */
package com.dalveren.shpssdk.net.request;

import com.dalveren.shpssdk.net.HttpResponse2;

public interface ResponseCallback2 {

  void onSuccess(HttpResponse2 response);

  void onFailure(Exception e);

}
