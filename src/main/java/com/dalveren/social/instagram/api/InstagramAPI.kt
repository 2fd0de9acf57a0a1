/*
 * Declares the contract for an Instagram client and the Gson-mapped models it returns. Each fetch
 * comes in a blocking form that declares IOException and a callback form that reports through
 * ApiListener. Media pages carry Paging cursors whose after and before values have the same shape
 * as the cursor parameters of getMediaSync and getMedia. The getMoreMedia pair takes a URL and
 * returns no page, while getCachedMedia and getImageCache read state held by the implementation.
 */
package com.dalveren.social.instagram.api

import com.google.gson.annotations.SerializedName
import java.io.IOException

interface InstagramAPI {
    data class Profile(
        val id: String,
        val username: String
    )

    /**
     * Gson maps the JSON "data" array onto mediaList; paging is nullable, so a response may come
     * without cursors.
     */
    data class MediaResponse(
        @SerializedName("data") val mediaList: List<Media>,
        val paging: Paging?
    )

    data class Paging(
        val cursors: Cursors,
        val next: String?,
        val previous: String?
    )

    data class Cursors(val after: String?, val before: String?)

    /**
     * children holds nested Media of this same type, so carousel items reuse this structure.
     */
    data class Media(
        val caption: String?,
        val id: String,
        @SerializedName("media_type") val mediaType: MediaType,
        @SerializedName("media_url") val mediaUrl: String,
        val permalink: String,
        @SerializedName("thumbnail_url") val thumbnailUrl: String,
        val timestamp: String,
        val username: String,
        val children: Children?
    )

    data class Children(
        val data: List<Media>
    )

    data class ErrorResponse(
        val error: Error
    )

    data class Error(
        val message: String,
        val type: String?,
        val code: Int,
        @SerializedName("error_subcode") val subCode: Int?,
        @SerializedName("error_user_title") val userTitle: String?,
        @SerializedName("error_user_msg") val userErrorMsg: String?,
        @SerializedName("fbtrace_id") val fbTraceId: String,
    )

    data class RefreshTokenResponse(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("token_type") val tokenType: String,
        @SerializedName("expires_in") val expiresIn: Long
    )

    class InstagramApiException(val code: Int, msg: String) : IOException(msg)

    enum class MediaType {
        IMAGE, VIDEO, CAROUSEL_ALBUM
    }

    /**
     * Callback forms report the result through onSuccess, or a code and message through onError.
     */
    interface ApiListener<T> {
        fun onSuccess(value: T)
        fun onError(code: Int, message: String)
    }

    @Throws(IOException::class)
    fun getProfileSync(accessToken: String): Profile
    fun getProfile(accessToken: String, listener: ApiListener<Profile>)

    /**
     * Both cursors default to null and limit defaults to 25.
     */
    @Throws(IOException::class)
    fun getMediaSync(userId: String, after: String? = null, before: String? = null, limit: Int = 25): MediaResponse
    fun getMedia(userId: String, after: String? = null, before: String? = null, limit: Int = 25, listener: ApiListener<MediaResponse>)

    @Throws(IOException::class)
    fun getMoreMediaSync(url: String, limit: Int = 25)
    fun getMoreMedia(url: String, limit: Int = 25, listener: ApiListener<Unit>)

    fun getCachedMedia(): List<Media>
    fun getImageCache(): ImageCache
}
