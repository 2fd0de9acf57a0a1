/*
 * Builds the monitor event service from the shared Retrofit instance when invoked.
 */
package com.dalveren.iv.utils.network

class MonitorRequestFactory : () -> MonitorApi {
    override fun invoke(): MonitorApi = RetrofitHolder.getRetrofit().create(MonitorApi::class.java)
}
