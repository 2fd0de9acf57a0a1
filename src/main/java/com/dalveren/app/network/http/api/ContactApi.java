/*
 * Two GETs for contact lists; when an Integer query argument is null, Retrofit leaves that
 * parameter out of the URL.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.contact.GetUpdatedContactListResponse;
import com.dalveren.app.network.http.data.contact.GetUserContactBriefListResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ContactApi {
    @GET("api/v4/account/contact/get_updated_contact_list")
    @NotNull
    Call<GetUpdatedContactListResponse> getUpdatedContactList(@Query("last_sync_time") Integer last_sync_time, @Query("list_type") Integer list_type);

    /**
     * offset and limit are passed straight through as query values, so the caller sets the paging
     * bounds.
     */
    @GET("api/v4/account/contact/get_contact_brief_list")
    @NotNull
    Call<GetUserContactBriefListResponse> getContactBriefList(@Query("offset") Integer offset, @Query("limit") Integer limit, @Query("list_type") Integer list_type);
}
