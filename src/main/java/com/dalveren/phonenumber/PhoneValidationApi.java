/*
 * Retrofit interface with one GET call for the phone validation list, sending an X-SAP-Type
 * header.
 */
package com.dalveren.phonenumber;

import org.jetbrains.annotations.NotNull;

public interface PhoneValidationApi {
    @retrofit2.http.GET("api/v4/account/basic/get_phone_validation_list")
    @NotNull
    retrofit2.Call<PhoneValidationResponse> getPhoneValidationList(@retrofit2.http.Header("X-SAP-Type") Integer sapType);
}
