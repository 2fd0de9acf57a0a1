package com.renreren.login.core;


import com.dalnezo.biz.spp.auth.LoginByOtpCallback;
import com.dalnezo.biz.spp.auth.SpaAuthResponse;
import com.dalnezo.biz.spp.auth.SppAuthCore;
import com.dalnezo.biz.spp.auth.SppOtpLoginRequest;
import com.dalnezo.biz.spp.auth.TermOperation;
import com.dalnezo.spp.ShopeePayService;
import com.ixbevo.loginservice.core.LoginController;
import com.ixbevo.loginservice.core.SecondaryLoginCallback;
import com.ixbevo.merge_common.core.login.bean.OtpResponse2;
import com.ixbevo.merge_common.core.login.bean.PhoneOtpRequest;
import com.renreren.login.model.bean.PhoneRequest;
import com.renreren.login.model.bean.PreLoginResult;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.merge_common.core.login.LoginUtils;
import com.ixbevo.network.gateway.api.GatewayCallback;
import com.ixbevo.network.gateway.api.GatewayRequest;

import java.util.ArrayList;

import kotlin.Lazy;

public final class OtpSender {
	/**
	 * Posts the phone number to the OTP endpoint. The reply body is parsed as PreLoginResult and
	 * handed to callback, which receives both the success and the failure outcome.
	 */
	public static void sendOtp(String phone, GatewayCallback callback) {
		PhoneRequest request = new PhoneRequest();
		request.phone = phone;
		GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
		builder.path = "/user/v1/app/login/otp/get";
		builder.body = request;
		builder.responseType = PreLoginResult.class;
		builder.method = "POST";
		GatewayRequest request2 = builder.build();
		Lazy<GatewayDispatcher> dispatcherLazy = GatewayDispatcher.instance$delegate;
		GatewayDispatcher.Companion.getInstance().send(callback, request2);
	}

	public LoginUtils loginListener;

	/**
	 * Sends the OTP to the phone; see sendOtp.
	 */
	public void send(String phone, GatewayCallback callback) {
		sendOtp(phone, callback);
	}

	/**
	 * Checks the typed OTP before the login. The reply is parsed as OtpResponse2, whose next step
	 * tells the caller what follows.
	 */
	public void preLogin(String phone, String otp, GatewayCallback callback) {
		GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
		builder.path = "/user/v1/app/pre-login";
		builder.body = new PhoneOtpRequest(phone, otp);
		builder.responseType = OtpResponse2.class;
		builder.method = "POST";
		GatewayDispatcher.Companion.getInstance().send(callback, builder.build());
	}

	/**
	 * Logs in with the phone and OTP. On success the tokens and cookies are saved and the callback
	 * gets the login's Timestamp; errors reach it on the main thread with the server's code,
	 * message and data.
	 */
	public void login(String phone, String otp, ArrayList<TermOperation> terms, boolean appFirstLogin,
			GatewayCallback callback) {
		SppAuthCore core = ShopeePayService.INSTANCE.getAuthService();
		SecondaryLoginCallback loginCallback = new SecondaryLoginCallback(LoginController.getInstance(),
				new OtpLoginCallback(callback));
		GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
		builder.path = "/user/v1/app/login";
		builder.body = new SppOtpLoginRequest(otp, phone, null, terms, appFirstLogin);
		builder.responseType = SpaAuthResponse.class;
		builder.method = "POST";
		GatewayDispatcher.Companion.getInstance().send(new LoginByOtpCallback(core, loginCallback), builder.build());
	}
}
