/*
 * Fixes the upload callback's result type to a raw Retrofit response.
 */
package com.dalveren.iv.utils;

import okhttp3.ResponseBody;

import retrofit2.Response;

public interface UploadCallback extends Callback2<Response<ResponseBody>> {
}
