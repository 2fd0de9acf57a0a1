/*
 * Holds notification codes and task names that React Native registers under the name
 * GANotiRegister, for other Java code to read through the two getters. Each register call parses
 * its JSON param with WebRegister.gson and replaces the whole stored list rather than adding to
 * it. registerNotiTaskNames reports its outcome through the promise as a JSON DataResponse, while
 * registerNotiCodes has no promise and no catch, so a parse exception there is not handled in this
 * method.
 */
package com.dalveren.app.react.modules.app.notification;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.ReactContextBaseJavaModule;
import com.google.gson.JsonSyntaxException;
import com.dalveren.app.react.protocol.NotiCodes;
import com.dalveren.app.react.protocol.NotiTaskNames;
import com.dalveren.app.web.WebRegister;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;

import java.util.ArrayList;
import java.util.List;

@ReactModule(name = NotiRegisterModuleV2.NAME)
public class NotiRegisterModuleV2 extends ReactContextBaseJavaModule {

	public static final String NAME = "GANotiRegister";
	/**
	 * Both lists start empty, so the getters return empty lists until a register call replaces
	 * them.
	 */
	private List<Integer> registeredNotiCodes = new ArrayList<>();
	private List<String> registeredTaskNames = new ArrayList<>();

	public NotiRegisterModuleV2(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@ReactMethod
	public void registerNotiCodes(final String param) {
		NotiCodes notiCodes = WebRegister.gson.fromJson(param, NotiCodes.class);
		registeredNotiCodes = notiCodes.notiCodes;
	}

	@ReactMethod
	public void registerNotiTaskNames(final String param, final Promise promise) {
		try {
			NotiTaskNames notiTaskNames = WebRegister.gson.fromJson(param, NotiTaskNames.class);
			// Gson yields null for null or empty JSON, which is answered with an error response
			// and leaves the stored task names unchanged.
			if (notiTaskNames == null) {
				DataResponse response = DataResponse.error();
				promise.resolve(NavigatorJson.gson.toJson(response));
				return;
			}
			registeredTaskNames = notiTaskNames.getNotiTaskNames();
			DataResponse response = DataResponse.success();
			promise.resolve(NavigatorJson.gson.toJson(response));
		} catch (JsonSyntaxException e) {
			// The caller learns of malformed JSON only through the error response resolved next.
			shieldedPrintStackTrace(e);
			DataResponse response = DataResponse.error();
			promise.resolve(NavigatorJson.gson.toJson(response));
		}
	}

	// Stack traces are deliberately not printed.
	public static void shieldedPrintStackTrace(JsonSyntaxException e) {
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * Returns the stored list itself, so callers see whichever list the latest registration put in
	 * place.
	 */
	public List<Integer> getRegisteredNotiCodes() {
		return registeredNotiCodes;
	}

	public List<String> getRegisteredTaskNames() {
		return registeredTaskNames;
	}
}
