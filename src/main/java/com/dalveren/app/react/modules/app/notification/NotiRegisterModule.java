package com.dalveren.app.react.modules.app.notification;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.google.gson.JsonSyntaxException;
import com.dalveren.app.react.protocol.NotiCodes;
import com.dalveren.app.react.protocol.NotiTaskNames;
import com.dalveren.app.web.WebRegister;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The classic bridge's GANotiRegister module (NotiRegisterModuleV2 is the fork bridge's): keeps the
 * notification codes and task names the JS side registers.
 */
@ReactModule(name = NotiRegisterModule.NAME)
public class NotiRegisterModule extends ReactContextBaseJavaModule {

	public static final String NAME = "GANotiRegister";
	/**
	 * Both lists start empty and are replaced whole on each registration, never merged.
	 */
	private List<Integer> registeredNotiCodes = new ArrayList<>();
	private List<String> registeredTaskNames = new ArrayList<>();

	public NotiRegisterModule(ReactApplicationContext reactContext) {
		super(reactContext);
	}

	@ReactMethod
	public void registerNotiCodes(final String param) {
		NotiCodes notiCodes = WebRegister.gson.fromJson(param, NotiCodes.class);
		// Unlike task names, this method gives JavaScript no response, and parse errors are not
		// caught here.
		registeredNotiCodes = notiCodes.notiCodes;
	}

	@ReactMethod
	public void registerNotiTaskNames(final String param, final Promise promise) {
		try {
			NotiTaskNames notiTaskNames = WebRegister.gson.fromJson(param, NotiTaskNames.class);
			if (notiTaskNames == null) {
				DataResponse response = DataResponse.error();
				promise.resolve(NavigatorJson.gson.toJson(response));
				return;
			}
			registeredTaskNames = notiTaskNames.getNotiTaskNames();
			DataResponse response = DataResponse.success();
			promise.resolve(NavigatorJson.gson.toJson(response));
		} catch (JsonSyntaxException e) {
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
	 * Both getters return the stored list itself, not a copy.
	 */
	public List<Integer> getRegisteredNotiCodes() {
		return registeredNotiCodes;
	}

	public List<String> getRegisteredTaskNames() {
		return registeredTaskNames;
	}
}
