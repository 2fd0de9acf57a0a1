/*
 * Declares the data tracker upload, which posts an encrypted multipart payload as raw bytes to a
 * full URL given by the caller. The encrypted key and the form boundary are sent in headers.
 */
package com.dalveren.iv.utils.network

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

interface ZipUploadApi {
    @POST
    @Headers("Content-Type: application/octet-stream")
    fun uploadZip(
        @Url url: String,
        @Header("X-Encrypted-Key") encryptedKey: String,
        @Header("X-Encrypted-Boundary") encryptedBoundary: String,
        @Body body: RequestBody,
    ): Call<ResponseBody>
}
