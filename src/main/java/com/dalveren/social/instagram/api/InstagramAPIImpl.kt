package com.dalveren.social.instagram.api

import com.google.gson.Gson
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Reads the user's profile and media from Instagram's Graph API over the client's OkHttpClient.
 * Fetched media are kept in order, so getCachedMedia gives every page loaded since the last first page.
 */
class InstagramAPIImpl(private val httpClient: OkHttpClient) : InstagramAPI {

    private val gson = Gson()
    private val imageCache = ImageCache()
    private val cachedMedia = ArrayList<InstagramAPI.Media>()

    @Throws(IOException::class)
    override fun getProfileSync(accessToken: String): InstagramAPI.Profile {
        val url = GRAPH_URL.toHttpUrl().newBuilder()
            .addPathSegment("me")
            .addQueryParameter("fields", "id,username")
            .addQueryParameter("access_token", accessToken)
            .build()
        return get(url, InstagramAPI.Profile::class.java)
    }

    override fun getProfile(accessToken: String, listener: InstagramAPI.ApiListener<InstagramAPI.Profile>) =
        runAsync(listener) { getProfileSync(accessToken) }

    @Throws(IOException::class)
    override fun getMediaSync(userId: String, after: String?, before: String?, limit: Int): InstagramAPI.MediaResponse {
        val builder = GRAPH_URL.toHttpUrl().newBuilder()
            .addPathSegment(userId)
            .addPathSegment("media")
            .addQueryParameter("fields", MEDIA_FIELDS)
            .addQueryParameter("limit", limit.toString())
        after?.let { builder.addQueryParameter("after", it) }
        before?.let { builder.addQueryParameter("before", it) }
        val response = get(builder.build(), InstagramAPI.MediaResponse::class.java)
        synchronized(cachedMedia) {
            // A first page starts the list again; a page found by cursor adds to it.
            if (after == null && before == null) cachedMedia.clear()
            cachedMedia.addAll(response.mediaList)
        }
        return response
    }

    override fun getMedia(
        userId: String,
        after: String?,
        before: String?,
        limit: Int,
        listener: InstagramAPI.ApiListener<InstagramAPI.MediaResponse>
    ) = runAsync(listener) { getMediaSync(userId, after, before, limit) }

    /**
     * Loads the page at url (a Paging.next link) with the given limit and adds its media to the cache.
     */
    @Throws(IOException::class)
    override fun getMoreMediaSync(url: String, limit: Int) {
        val pageUrl = url.toHttpUrl().newBuilder().setQueryParameter("limit", limit.toString()).build()
        val response = get(pageUrl, InstagramAPI.MediaResponse::class.java)
        synchronized(cachedMedia) { cachedMedia.addAll(response.mediaList) }
    }

    override fun getMoreMedia(url: String, limit: Int, listener: InstagramAPI.ApiListener<Unit>) =
        runAsync(listener) { getMoreMediaSync(url, limit) }

    override fun getCachedMedia(): List<InstagramAPI.Media> = synchronized(cachedMedia) { ArrayList(cachedMedia) }

    override fun getImageCache(): ImageCache = imageCache

    /**
     * A failed answer carries an ErrorResponse; its code and message become an InstagramApiException.
     */
    @Throws(IOException::class)
    private fun <T> get(url: HttpUrl, type: Class<T>): T {
        httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
            val body = response.body?.string().orEmpty()
            if (!response.isSuccessful) {
                val error = runCatching { gson.fromJson(body, InstagramAPI.ErrorResponse::class.java)?.error }.getOrNull()
                throw InstagramAPI.InstagramApiException(error?.code ?: response.code, error?.message ?: response.message)
            }
            return gson.fromJson(body, type) ?: throw IOException("empty answer from $url")
        }
    }

    /**
     * Runs the call on the client's dispatcher threads and answers the listener there.
     */
    private fun <T> runAsync(listener: InstagramAPI.ApiListener<T>, call: () -> T) {
        httpClient.dispatcher.executorService.execute {
            val result = try {
                call()
            } catch (e: InstagramAPI.InstagramApiException) {
                listener.onError(e.code, e.message.orEmpty())
                return@execute
            } catch (e: IOException) {
                listener.onError(-1, e.message.orEmpty())
                return@execute
            } catch (e: RuntimeException) {
                listener.onError(-1, e.message.orEmpty())
                return@execute
            }
            listener.onSuccess(result)
        }
    }

    private companion object {
        const val GRAPH_URL = "https://graph.instagram.com"
        const val MEDIA_FIELDS =
            "caption,id,media_type,media_url,permalink,thumbnail_url,timestamp,username,children{media_url,media_type,id}"
    }
}
