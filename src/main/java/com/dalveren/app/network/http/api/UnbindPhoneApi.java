/*
 * Two POSTs that check and then perform unbinding a phone by verification code; both are answered
 * with BaseResponse. The leading slashes make both paths resolve from the host root.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.BaseResponse;
import com.dalveren.app.network.http.data.unbindphone.CheckUnbindPhoneByVcodeRequest;
import com.dalveren.app.network.http.data.unbindphone.UnbindPhoneByVcodeRequest;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UnbindPhoneApi {
    @POST("/api/v4/account/shopeepay/management/check_unbind_phone_by_vcode")
    @NotNull
    Call<BaseResponse> checkUnbindPhoneByVcode(@Body @NotNull CheckUnbindPhoneByVcodeRequest request);

    @POST("/api/v4/account/shopeepay/management/unbind_phone_by_vcode")
    @NotNull
    Call<BaseResponse> unbindPhoneByVcode(@Body @NotNull UnbindPhoneByVcodeRequest request);
}
