package com.renreren.login.core;

import com.renreren.login.model.bean.PhoneRequest;
import com.renreren.login.model.bean.PreLoginResult;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.merge_common.core.login.LoginUtils;
import com.ixbevo.network.gateway.api.GatewayCallback;
import com.ixbevo.network.gateway.api.GatewayRequest;

import kotlin.g;

public final class OtpSender {
	/**
	 * Posts the phone number to the OTP endpoint. The reply body is parsed as PreLoginResult and
	 * handed to callback, which receives both the success and the failure outcome.
	 */
	public static void sendOtp(String phone, GatewayCallback callback) {
		PhoneRequest request = new PhoneRequest();
		request.phone = phone;
		GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
		builder.url = "/user/v1/app/login/otp/get";
		builder.body = request;
		builder.responseType = PreLoginResult.class;
		builder.method = "POST";
		GatewayRequest request2 = builder.build();
		g<GatewayDispatcher> dispatcherLazy = GatewayDispatcher.instance$delegate;
		GatewayDispatcher.Companion.getInstance().send(callback, request2);
	}

	public LoginUtils loginListener;
}
