/*
 * Builds the zip upload service from the shared Retrofit instance when invoked.
 */
package com.dalveren.iv.utils.network

class DataTrackerRequestFactory : () -> ZipUploadApi {
    override fun invoke(): ZipUploadApi = RetrofitHolder.getRetrofit().create(ZipUploadApi::class.java)
}
