package com.dalveren.livenesscheckaurora.video

import com.google.gson.JsonObject
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

/**
 * The liveness upload: the encrypted metadata part and the session zip, posted as a multipart form
 * to the URL given per call; the key header lets the server decrypt the metadata, as the IV SDK's
 * other uploads send it. The reply is read as JSON (body.replyCode).
 */
interface UploadApi {
    @Multipart
    @POST
    fun upload(
        @Url url: String,
        @Header("X-Encrypted-Key") encryptedKey: String,
        @Part metadata: MultipartBody.Part,
        @Part zipFile: MultipartBody.Part,
    ): Call<JsonObject>
}
