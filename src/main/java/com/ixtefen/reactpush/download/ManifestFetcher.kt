/*
 * Requests the current manifest for the configured bundle version from the API, through a Retrofit
 * service created on first use, and keeps the returned data until cancelDownload stores it.
 * fetchManifestInfo reads the stored snapshot ID and maps the device's nearest pixel-density scale
 * to a label. It sends both with the version and device fingerprint, and returns the response
 * body, or null on an HTTP error or thrown error. manifestInfo is cleared at the start of every
 * fetch, so cancelDownload only persists data from the latest successful call.
 */
package com.ixtefen.reactpush.download

import android.os.SystemClock
import com.ixtefen.reactpush.PixelDensity
import com.ixtefen.reactpush.data.ManifestInfo
import com.ixtefen.reactpush.data.ManifestInfoResponse
import com.ixtefen.reactpush.store.BundleStore
import com.ixtefen.reactpush.v3.data.BundleVersion
import com.ixtefen.reactpush.v4.download.ManifestInfoFetcher
import retrofit2.Retrofit

internal class ManifestFetcher(
    private val store: BundleStore,
    internal val retrofit: Retrofit,
    private val reactConfig: BundleVersion,
    private val deviceFingerprint: String
) : ManifestInfoFetcher() {
    /**
     * Built on first access by ManifestServiceProvider, which reads the retrofit field of this
     * instance.
     */
    private val apiService: ManifestInfoService by lazy(ManifestServiceProvider(this))
    private var manifestInfo: ManifestInfo? = null

    override fun fetchManifestInfo(): ManifestInfoResponse? {
        manifestInfo = null

        PixelDensity.cacheStore.info("Fetching manifest info from API")

        return try {
            val snapshot = store.loadManifestInfo()
            // Prefers the snapshot ID of the loaded manifest and falls back to the one saved in
            // manifestInfoStore. If both are null, an empty string is sent.
            val snapshotId = snapshot?.snapshotId ?: store.manifestInfoStore.load()?.snapshotId
            val snapshotNew = store.loadManifestInfo()
            PixelDensity.logger.info("Current RN version: ${snapshotNew?.rnVersion}")
            PixelDensity.logger.info("Current snapshot ID: $snapshotId")

            SystemClock.uptimeMillis()
            val pixelDensity = PixelDensity.getNearestScale(reactConfig.ratio)
            // Only exact values 1, 1.5 and 2 get their own label; every other scale returned is
            // sent as 3x.
            val pixelDensityStr = when (pixelDensity) {
                1f -> "1x"
                1.5f -> "1.5x"
                2f -> "2x"
                else -> "3x"
            }
            val response = apiService.getManifestInfo(PluginPatchRequest(reactConfig.version, snapshotId ?: "", pixelDensityStr, deviceFingerprint)).execute()
            SystemClock.uptimeMillis()

            val body = response.body()
            if (response.isSuccessful) {
                // A successful HTTP status that carries an errorMessage is only logged; the body
                // is still stored and returned.
                if (body?.errorMessage != null) {
                    PixelDensity.logger.error(Exception(body.errorMessage))
                }
                manifestInfo = body?.data
                PixelDensity.logger.info("Manifest info fetched: $body")
                PixelDensity.cacheStore.info("Manifest info fetched: $body")
                body
            } else {
                PixelDensity.cacheStore.info("Error when fetching manifest info: HTTP ${response.code()}")
                PixelDensity.logger.error(Exception("Error when fetching manifest info: HTTP ${response.code()}"))
                null
            }
        } catch (e: Throwable) {
            // Catches Throwable, so network failures and parsing failures both end as a null
            // result rather than propagating.
            PixelDensity.cacheStore.info("Error when fetching manifest info: ${e.message ?: ""}")

            PixelDensity.logger.error(e)
            null
        }
    }

    override fun cancelDownload() {
        // Nothing is saved when the last fetch failed or its body had no data.
        manifestInfo?.let {
            store.manifestInfoStore.save(it)
        }
    }
}
