package com.dalveren.phonenumber;

import org.jetbrains.annotations.NotNull;

public interface PhoneValidationApi {
    @retrofit2.http.f("api/v4/account/basic/get_phone_validation_list")
    @NotNull
    retrofit2.b_2<PhoneValidationResponse> getPhoneValidationList(@retrofit2.http.i("X-SAP-Type") Integer sapType);
}
