/*
 * Fetches ringtone configurations with include_hidden=true fixed in the path.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.NotificationSoundResponse;

import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface NotificationSoundApi {
    @GET("api/v2/notification/get_ringtone_configurations?include_hidden=true")
    @NotNull
    Call<NotificationSoundResponse> getRingtoneConfigurations();

    @GET
    @NotNull
    Call<ResponseBody> downloadRingtone(@Url @NotNull String fileUrl);
}
