package com.dalveren.app.react.flow;

import text.LogHelper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import androidx.appcompat.c;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dalveren.app.react.NonConfigChangeReactTransparentActivityV2_;
import com.dalveren.app.react.NonConfigChangeReactTransparentActivity_;
import com.dalveren.app.react.ReactActivityV2_;
import com.dalveren.app.react.ReactActivity_;
import com.dalveren.app.react.ReactManager;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.app.react.ReactTransparentActivityV2_;
import com.dalveren.app.react.ReactTransparentActivity_;
import com.dalveren.app.react.context.MultiContextManager;
import com.dalveren.app.react.modules.ui.navigator.OrientationConfig;
import com.dalveren.app.react.modules.base.ModuleInjector;
import com.dalveren.app.react.modules.base.ReactModuleBase;
import com.dalveren.app.react.modules.base.ReactModuleInjector;
import com.dalveren.app.react.modules.ui.navigator.NavigateHelperInjector;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.app.util.redirect.AppRedirector;
import com.dalveren.web.sdk.bridge.protocol.externallink.OpenExternalLinkRequest;
import com.dalveren.web.sdk.bridge.protocol.navigation.JumpRequest;
import com.dalveren.app.react.prefetch.api.RnPrefetchScheduler;
import com.dalveren.app.react.protocol.PopData;
import com.dalveren.app.react.protocol.PushData;
import com.dalveren.app.ui.maps.BBMapLocationActivity;
import com.dalveren.app.web.WebRegister;
import com.dalveren.navigator.options.PushOption;
import com.dalveren.navigator.routing.NavigationRoute;
import com.dalveren.sdk.modules.ui.react.ReactDataProvider;
import com.dalveren.sz.picuploadsdk.Logger2;

import dagger.Lazy;

import org.json.JSONException;
import org.json.JSONObject;

public final class NavigateHelper
{

	/*
	 * The instance form: one helper per page host (a React page or a DRE container), whose
	 * activity component fills the fields below through inject(NavigateHelper).
	 */

	/** Opens app links (n/, rn/, dre/ and web links) from the page's activity. */
	public Lazy<AppRedirector> reactStore;

	/** The page's tab-aware navigation (NavigationHelper), which the component hands over too. */
	public Lazy<?> serviceProvider;

	/** The page's navigator: web pages open through it. */
	public Lazy<com.dalveren.app.util.Navigator> navigator;

	/** The same navigator, as the component binds it a second time. */
	public Lazy<com.dalveren.app.util.Navigator> secondaryNavigator;

	/** The page's activity; null when the injector is not one. */
	private final Activity hostActivity;

	public NavigateHelper(NavigateHelperInjector injector)
	{
		hostActivity = injector instanceof Activity ? (Activity) injector : null;
		injector.inject(this);
	}

	/**
	 * The fields come from the host's module component, whichever of the three injector kinds it
	 * is; a host whose component injects no NavigateHelper leaves them null.
	 */
	public NavigateHelper(ReactPageHost host)
	{
		hostActivity = host.getContext();
		Object component = host.getBaseModule();
		if (component instanceof ReactModuleBase) {
			((ReactModuleBase) component).inject(this);
		} else if (component instanceof ReactModuleInjector) {
			((ReactModuleInjector) component).inject(this);
		} else if (component instanceof ModuleInjector) {
			((ModuleInjector) component).inject(this);
		}
	}

	private Activity activity()
	{
		if (hostActivity != null) {
			return hostActivity;
		}
		return reactStore != null ? reactStore.get().host.activity : null;
	}

	/**
	 * Opens an app path (n/..., rn/..., dre/... or a web link) with its JSON params (null for
	 * none) through the page's redirector; a page that needs a login opens the login first.
	 */
	public void navigateAppPath(String path, String params)
	{
		if (TextUtils.isEmpty(path)) {
			return;
		}
		if (reactStore != null) {
			reactStore.get().redirect(path, params, "", true);
		} else {
			navigate(activity(), path);
		}
	}

	/** Opens a web page through the page's navigator. */
	public void navigateWeb(Activity activity, String url)
	{
		if (TextUtils.isEmpty(url)) {
			return;
		}
		if (navigator != null) {
			navigator.get().openUrl(url);
		} else if (activity != null) {
			new com.dalveren.app.util.Navigator(activity).openUrl(url);
		}
	}

	/**
	 * The jump call (JumpRequest JSON, as the web bridge's): the home screen comes to the front,
	 * the screens above it closed, and opens the request's path.
	 */
	public void jump(String data)
	{
		Activity activity = activity();
		if (activity == null || TextUtils.isEmpty(data)) {
			return;
		}
		JumpRequest request = WebRegister.GSON.fromJson(data, JumpRequest.class);
		if (request == null) {
			return;
		}
		Intent intent = new Intent(activity, HomeActivity_.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("redirect", request.getPath());
		activity.startActivity(intent);
	}

	/**
	 * Opens the React page moduleName with its props. enterType is the page's entry (3 opens a
	 * transparent page); transition is one of the module's constants: 0 RIGHT_TO_LEFT,
	 * 1 BOTTOM_TO_UP, 2 NONE. options is a JSON object (propsEvent, indicator, __secure__,
	 * __orient__, __forceOpenRNType__) or null. The page answers with request code 11028, whose
	 * pop result the navigator module reads.
	 */
	public void push(int enterType, int transition, Activity activity, String moduleName, String props, String options)
	{
		if (activity == null || TextUtils.isEmpty(moduleName)) {
			return;
		}
		JsonObject data = new JsonObject();
		if (!TextUtils.isEmpty(options)) {
			try {
				data = JsonParser.parseString(options).getAsJsonObject();
			} catch (RuntimeException e) {
				Logger2.logError("NavigateHelper", "push options are not a JSON object: " + options, e);
			}
		}
		String propsEvent = data.has("propsEvent") ? data.get("propsEvent").getAsString() : "";
		int indicator = data.has("indicator") ? data.get("indicator").getAsInt() : 0;
		boolean secure = data.has("__secure__") && data.get("__secure__").getAsBoolean();
		int forceOpenRNType = data.has("__forceOpenRNType__") ? data.get("__forceOpenRNType__").getAsInt() : 0;
		Intent intent = createNavigationIntent(activity, moduleName, new PushData(props), propsEvent, indicator,
		                                       enterType, secure, OrientationConfig.from(data), forceOpenRNType);
		activity.startActivityForResult(intent, 11028);
		if (transition == 1) {
			activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.not_move_ani);
		} else if (transition == 2) {
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * Opens the request's url outside the app (the phone's browser or the app that handles it):
	 * 1 when started, 0 without a url. ActivityNotFoundException goes to the caller.
	 */
	public static int openExternalLink(OpenExternalLinkRequest request, Activity activity)
	{
		if (activity == null || request == null || TextUtils.isEmpty(request.getUrl())) {
			return 0;
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(request.getUrl()));
		activity.startActivity(intent);
		return 1;
	}

	/**
	 * A null or empty string becomes "0". Any other non-numeric text throws NumberFormatException,
	 * which the callers replace with (0, 0). For example, ("", "103.8") gives (0.0, 103.8).
	 */
	public static Pair<Float, Float> parseLatLng(String latStr, String lngStr)
	{
		if (TextUtils.isEmpty(latStr)) {
			latStr = "0";
		}
		if (TextUtils.isEmpty(lngStr)) {
			lngStr = "0";
		}
		float latitude = Float.parseFloat(latStr);
		float longitude = Float.parseFloat(lngStr);
		return new Pair<>(latitude, longitude);
	}

	public static Intent buildIntent(
			Context context,
			NavigationRoute navigationRoute,
			JsonObject originalParam,
			boolean transparent,
			PushOption options)
	{
		// createNavigationIntent treats 3 as transparent. Any other value opens the standard React
		// activity.
		int enterType = transparent ? 3 : 2;

		final PushData pushData = new PushData(originalParam.toString());

		final boolean operation_level_secure = options.data.has("__secure__")
		                                       && options.data.get("__secure__").getAsBoolean();


		// "__secure__" in the route params overrides the option. Without it, secure follows
		// "__secure__" in options.data.
		boolean secure = originalParam.has("__secure__")
		                 ? originalParam.get("__secure__").getAsBoolean()
		                 : operation_level_secure;

		// Missing keys default to "" and 0. options.data is read directly here, so it must not be
		// null.
		String propsEvent = options.data.has("propsEvent")
		                    ? options.data.get("propsEvent").getAsString()
		                    : "";

		int indicator = options.data.has("indicator")
		                ? options.data.get("indicator").getAsInt()
		                : 0;

		// If "__orient__" is present, every orientation field is read from the params, otherwise
		// from options.data. The two sources are never merged.
		OrientationConfig orientation = originalParam.has("__orient__")
		                                ? OrientationConfig.from(originalParam)
		                                : OrientationConfig.from(options.data);
		// 0 lets isMultiContextEnabled decide by module, 2 forces the V2 activities, and any other
		// value forces the older ones.
		int forceOpenRNType =
				originalParam.has("__forceOpenRNType__") ? originalParam.get("__forceOpenRNType__")
				                                                        .getAsInt() : 0;

		return createNavigationIntent(context,
		                              navigationRoute.path,
		                              pushData,
		                              propsEvent,
		                              indicator,
		                              enterType,
		                              secure,
		                              orientation,
		                              forceOpenRNType);
	}

	public static ReactPageHost getReactHost(Context context)
	{
		ReactPageHost reactHost = null;
		if (context instanceof ReactPageHost) {
			reactHost = (ReactPageHost) context;
		} else if (context instanceof ReactDataProvider) {
			// The host data is cast to ReactPageHost, so any other type throws ClassCastException.
			reactHost = (ReactPageHost) ((ReactDataProvider) context).getReactData();
		}

		// null when the context exposes no react page host
		return reactHost;
	}


	public static Intent createNavigationIntent(
			Context context,
			String moduleName,
			PushData pushData,
			String propsEvent,
			int processingIndicator,
			int enterType,
			boolean secure,
			OrientationConfig orientation,
			int forceOpenRNType)
	{
		// register module with scheduler if it has not yet been registered
		if (RnPrefetchScheduler.isPrefetchAllowed(moduleName)) {
			// Props that are malformed or not a JSON object are logged and leave fromPageType as
			// "". Prefetch is still scheduled in that case.
			final String originalProps = pushData.getPropsString();

			String fromPageType = "";
			if (!TextUtils.isEmpty(originalProps)) {
				try {
					JsonObject jsonObject =
							JsonParser.parseString(originalProps).getAsJsonObject();
					if (jsonObject.has("__fromPageType__")) {
						fromPageType = jsonObject.get("__fromPageType__").getAsString();
					}
				} catch (Exception e) {
					LogHelper.logErrorWithCause("NavigateHelper", "getParamOfFromPageType exception!", e);
					fromPageType = "";
				}
			}

			// Scheduling happens before processProps rewrites the props, so the prefetch receives
			// pushData as it was passed in.
			RnPrefetchScheduler.schedulePrefetch(
					moduleName,
					WebRegister.GSON.toJson(pushData),
					fromPageType
			);
		}

		Intent intent;
		// MAP_PAGE opens the native map screen only when both conditions hold. Otherwise it falls
		// through and opens as an ordinary React page.
		if ("MAP_PAGE".equals(moduleName) && !c.l() &&
		    Logger2.isHmsAvailable()) {
			intent = new Intent(context, BBMapLocationActivity.class);
			intent.putExtra("BUNDLE_TITLE_KEY",
			                o0.t(R.string.sp_label_choose_location));
			String dataJson = pushData.getPropsString();

			if (RnPrefetchScheduler.isPrefetchAllowed(moduleName)) {
				dataJson = com.dalveren.app.react.modules.ui.navigator.NavigatorPropsHelper.processProps(dataJson);
			}

			// "address" is matched case-sensitively anywhere in the text, keys and values alike.
			// "latitude" is matched without case. If neither appears, the intent carries only the
			// title.
			if (!dataJson.contains("address")) {
				if (dataJson.toLowerCase().contains("latitude")) {
					Pair<Float, Float> locationPair;
					try {
						// Valid JSON with a missing or non-numeric coordinate gives (0, 0). Text
						// that is not a JSON object is read as query parameters instead.
						JSONObject data = new JSONObject(dataJson);
						try {
							locationPair = parseLatLng(data.getString("latitude"), data.getString
									("longitude"));
						} catch (Exception e) {
							locationPair = new Pair<>(0F, 0F);
						}
					} catch (JSONException e) {
						// not a JSON object, read the values as query parameters instead
						try {
							// extractParam is case-sensitive. Text that passed the lower-case
							// check only as "Latitude" therefore throws here and ends as (0, 0).
							locationPair = parseLatLng(extractParam(dataJson, "latitude"),
							                           extractParam(dataJson, "longitude"));
						} catch (Exception e2) {
							locationPair = new Pair<>(0F, 0F);
						}
					}
					intent.putExtra("BUNDLE_LATITUDE_KEY", locationPair.first);
					intent.putExtra("BUNDLE_LONGITUDE_KEY",
					                locationPair.second);
				}

			} else {

				String address;
				try {
					JSONObject data = new JSONObject(dataJson);
					address = data.getString("address");
				} catch (JSONException e1) {
					// "address" is known to be in the text from the check above, so extractParam
					// finds it. It returns "" if no '=' follows.
					address = extractParam(dataJson, "address");
				}
				intent.putExtra("BUNDLE_ADDRESS", address);
			}
		} else {

			if (RnPrefetchScheduler.isPrefetchAllowed(moduleName)) {
				pushData.setPropsString
						(com.dalveren.app.react.modules.ui.navigator.NavigatorPropsHelper.processProps(pushData.getPropsString()));
			}

			// In the transparent path, nonConfigChange selects the NonConfigChange activities and
			// multi-context selects the V2 ones. Only transparent intents carry an orientation.
			if (enterType == 3) {
				if (orientation.nonConfigChange) {
					if (isMultiContextEnabled(forceOpenRNType, moduleName)) {
						intent = NonConfigChangeReactTransparentActivityV2_
								.intent(context)
								.moduleName(moduleName)
								.pushData(WebRegister.GSON.toJson(pushData))
								.propsEvent(propsEvent)
								.processingIndicator(processingIndicator)
								.enterType(enterType)
								.secure(secure)
								.orientation(orientation.orientation)
								.get();
					} else {
						intent = NonConfigChangeReactTransparentActivity_
								.intent(context)
								.moduleName(moduleName)
								.pushData(WebRegister.GSON.toJson(pushData))
								.propsEvent(propsEvent)
								.processingIndicator(processingIndicator)
								.enterType(enterType)
								.secure(secure)
								.orientation(orientation.orientation)
								.get();
					}
				} else {
					if (isMultiContextEnabled(forceOpenRNType, moduleName)) {
						intent = ReactTransparentActivityV2_
								.intent(context)
								.moduleName(moduleName)
								.pushData(WebRegister.GSON.toJson(pushData))
								.propsEvent(propsEvent)
								.processingIndicator(processingIndicator)
								.enterType(enterType)
								.secure(secure)
								.orientation(orientation.orientation)
								.get();
					} else {
						intent = ReactTransparentActivity_
								.intent(context)
								.moduleName(moduleName)
								.pushData(WebRegister.GSON.toJson(pushData))
								.propsEvent(propsEvent)
								.processingIndicator(processingIndicator)
								.enterType(enterType)
								.secure(secure)
								.orientation(orientation.orientation)
								.get();
					}
				}
			} else {
				if (isMultiContextEnabled(forceOpenRNType, moduleName)) {
					intent = ReactActivityV2_
							.intent(context)
							.moduleName(moduleName)
							.pushData(WebRegister.GSON.toJson(pushData))
							.propsEvent(propsEvent)
							.processingIndicator(processingIndicator)
							.enterType(enterType)
							.secure(secure)
							.get();
				} else {
					intent = ReactActivity_
							.intent(context)
							.moduleName(moduleName)
							.pushData(WebRegister.GSON.toJson(pushData))
							.propsEvent(propsEvent)
							.processingIndicator(processingIndicator)
							.enterType(enterType)
							.secure(secure)
							.get();
				}
			}
		}

		return intent;
	}

	public static boolean isMultiContextEnabled(int forceOpenRNType, String moduleName)
	{
		ReactManager.getInstance();
		// && binds before ||, so this reads as (isRNPage && type == 0) || type == 2. Type 2 forces
		// V2 for any module, while type 1 never uses it.
		return MultiContextManager.INSTANCE.isRNPage(moduleName) && forceOpenRNType == 0 ||
				forceOpenRNType == 2;
	}

	/**
	 * Returns the text between the first '=' after the first occurrence of name and the next '&'.
	 * For example, "latitude=1.3&longitude=103.8" with "latitude" gives "1.3", and with
	 * "longitude" gives "103.8". The first match can fall inside another key or value. If name is
	 * absent, substring(-1) throws StringIndexOutOfBoundsException.
	 */
	public static String extractParam(String jsonstring, String name)
	{
		jsonstring = jsonstring.substring(jsonstring.indexOf(name));
		if (jsonstring.contains("&")) {
			jsonstring = jsonstring.substring(0, jsonstring.indexOf("&"));
		}

		if (jsonstring.contains("=")) {
			jsonstring = jsonstring.substring(jsonstring.indexOf("=") + 1);
		} else {
			jsonstring = "";
		}

		return jsonstring;
	}

	/**
	 * Opens an app route (n/..., rn/..., dre/... or an http(s) url) from activity through the app's
	 * navigator. False when there is no activity or route, or the navigator fails.
	 */
	public static boolean navigate(Activity activity, String appRl)
	{
		if (activity == null || TextUtils.isEmpty(appRl)) {
			return false;
		}
		try {
			com.dalveren.app.application.ShopeeApplication.getInstance().userComponent.navigator()
					.push(activity, com.dalveren.navigator.NavigationPath.ofPath(appRl));
			return true;
		} catch (Exception e) {
			Logger2.logError("NavigateHelper", "navigate failed url=" + appRl, e);
			return false;
		}
	}

	/**
	 * Closes the page, handing the pop options (PopData JSON: how many pages to pop and the result
	 * data) back to the page beneath in the "popData" extra, where parsePopResult reads them.
	 */
	public static void pop(Activity activity, String data)
	{
		Intent result = new Intent();
		result.putExtra("popData", data);
		activity.setResult(Activity.RESULT_OK, result);
		activity.finish();
	}

	/**
	 * Reads the PopData carried as JSON in the "popData" extra; null when there is none. A count
	 * above 1 means more pages are to be popped: this page then passes the data on with the count
	 * one lower, closes, and null is returned. Otherwise this page is the one that reappears, and
	 * the data is returned for it.
	 */
	public static PopData parsePopResult(Activity activity, Intent intent)
	{
		String json = intent.getStringExtra("popData");
		if (json == null) {
			return null;
		}
		PopData popData = WebRegister.GSON.fromJson(json, PopData.class);
		if (popData != null && popData.getCount() > 1 && activity != null) {
			popData.setCount(popData.getCount() - 1);
			Intent result = new Intent();
			result.putExtra("popData", WebRegister.GSON.toJson(popData));
			activity.setResult(Activity.RESULT_OK, result);
			activity.finish();
			return null;
		}
		return popData;
	}

	/**
	 * Closes this page as one of popCount pages being popped (result code 13397). While pages are
	 * left to pop, the same data goes on with "pop_count" one lower; the last page closed hands it
	 * back as an ordinary RESULT_OK result.
	 */
	public static void popActivities(Activity activity, Intent data, int popCount)
	{
		Intent result = new Intent(data);
		int left = popCount - 1;
		if (left > 0) {
			result.putExtra("pop_count", left);
			activity.setResult(13397, result);
		} else {
			result.removeExtra("pop_count");
			activity.setResult(Activity.RESULT_OK, result);
		}
		activity.finish();
	}
}
