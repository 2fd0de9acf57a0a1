package com.dalveren.sz.networkmonitor.api;

import com.dalveren.sz.networkmonitor.data.NetworkDetectResModel;
import com.dalveren.sz.szhttp.HttpCall;

import retrofit2.http.t;

/**
 * Retrofit GET; the four arguments become query parameters n, t, s and v.
 */
public interface SpeedtestApi {
    @retrofit2.http.f("api/v1/get_speedtest_addr")
    HttpCall<NetworkDetectResModel> getSpeedtestAddr(@t(  "n") String nStr,
                                                     @t(  "t") long tStr,
                                                     @t(  "s") String sStr,
                                                     @t(  "v") int vInt);
}
