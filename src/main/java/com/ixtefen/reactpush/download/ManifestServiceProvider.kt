package com.ixtefen.reactpush.download

/**
 * Creates the manifest API service on first use for [ManifestFetcher].
 */
internal class ManifestServiceProvider(private val fetcher: ManifestFetcher) : Function0<ManifestInfoService> {
    /**
     * Passed to lazy, so the Retrofit service is built once, on first access.
     */
    override fun invoke(): ManifestInfoService {
        return fetcher.retrofit.create(ManifestInfoService::class.java)
    }
}
