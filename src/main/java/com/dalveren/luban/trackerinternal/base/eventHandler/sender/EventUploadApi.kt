/*
 * Retrofit call for event upload. It POSTs to a full URL given per call, with the fingerprint
 * string in a header, and the returned Call must still be executed or enqueued.
 */
package com.dalveren.luban.trackerinternal.base.eventHandler.sender

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

interface EventUploadApi {

  @POST
  fun upload(
      @Url url: String,
      @Header("X-SPC-DF") deviceFingerprint: String,
      @Body requestBody: RequestBody
  ): Call<ResponseBody>
}
