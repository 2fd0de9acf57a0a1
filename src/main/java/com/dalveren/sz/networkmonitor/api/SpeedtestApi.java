/*
 * Retrofit declaration of the GET request for a speed-test address, returning an HttpCall of
 * NetworkDetectResModel; the four arguments become the query parameters n, t, s and v, in that
 * order.
 */
package com.dalveren.sz.networkmonitor.api;

import com.dalveren.sz.networkmonitor.data.NetworkDetectResModel;
import com.dalveren.sz.szhttp.HttpCall;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SpeedtestApi {
    @GET("api/v1/get_speedtest_addr")
    HttpCall<NetworkDetectResModel> getSpeedtestAddr(@Query(  "n") String nStr,
                                                     @Query(  "t") long tStr,
                                                     @Query(  "s") String sStr,
                                                     @Query(  "v") int vInt);
}
