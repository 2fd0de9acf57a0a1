/*
 * React Native module registered as GALanguage that lets the JavaScript side switch the app
 * language. updateLanguage parses the JSON argument into an UpdateLanguageRequest and checks the
 * code against a fixed list of supported languages. It then saves the code through the
 * AccountConfigProvider found by ServiceRouter and tells every registered configuration listener.
 * The promise is always resolved, never rejected. The outcome is an ApiResult serialized to a JSON
 * string: either a failure with code RESULT_FAILED and a message, or a success carrying an
 * UpdateLanguageResult.
 */
package com.dalveren.app.react.modules.app.appmanager;

import com.beeasy.toppay.R;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.module.annotations.ReactModule;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.common.JsonConfig;
import com.dalveren.app.react.modules.app.appmanager.model.UpdateLanguageRequest;
import com.dalveren.app.react.modules.app.appmanager.model.UpdateLanguageResult;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.dalveren.navigator.NavigatorJson;
import com.dalveren.plugins.accountfacade.configuration.AccountConfigProvider;
import com.dalveren.rncompat.compat.CompatReactContextBaseJavaModule;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import text.AppCallbacks;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

@ReactModule(name = "GALanguage")
public final class ReactLanguageModule extends CompatReactContextBaseJavaModule {
    @NotNull
    private static final String TAG = "ReactLanguageModule";

    @NotNull
    public static final Companion Companion = new Companion();

    @NotNull
    public static final String MODULE_NAME = "GALanguage";

    private static final int RESULT_SUCCESS = 0;
    /**
     * Code sent back with every failure of updateLanguage.
     */
    private static final int RESULT_FAILED = 1;
    private static final int RESULT_CANCEL = 2;

    public ReactLanguageModule(@NotNull final ReactApplicationCompatContext reactContext) {
        super(reactContext);
    }

    @NotNull
    @Override
    public String getName() {
        // The name JavaScript uses to look the module up; it must match the @ReactModule name.
        return MODULE_NAME;
    }

    @ReactMethod
    public final void updateLanguage(int rootTag, @NotNull final String params, @NotNull final Promise promise) {
        SpLoggerHelper.log(SpLoggerHelper.INSTANCE, AppCallbacks.concat("ReactLanguageModule - updateLanguage call rootTag = ", rootTag, ", params = ", params), null, 6);
        UpdateLanguageRequest request;
        try {
            // Malformed JSON makes Gson throw, which ends in the invalid-request failure below.
            request = JsonConfig.GSON.fromJson(params, UpdateLanguageRequest.class);
        }catch (Exception e) {
            ApiResult result = ApiResult.failureWithCode(RESULT_FAILED, "UpdateLanguageRequest is invalid.");
            promise.resolve(NavigatorJson.gson.toJson(result));
            return;
        }
        // A null request, as Gson gives for empty input, or a missing or blank code such as "  "
        // gets the same message as a parse error.
        final String languageCode = request == null ? null : request.getLanguageCode();
        if (languageCode == null || StringsKt.isBlank(languageCode)) {
            ApiResult result = ApiResult.failureWithCode(RESULT_FAILED, "UpdateLanguageRequest is invalid.");
            promise.resolve(NavigatorJson.gson.toJson(result));
            return;
        }
        // The provider is looked up on every call; if no service is registered, nothing is saved.
        final AccountConfigProvider languageConfig = ServiceRouter.instance.getService(AccountConfigProvider.class);
        if (languageConfig == null) {
            ApiResult result = ApiResult.failureWithCode(RESULT_FAILED, "language configuration is null.");
            promise.resolve(NavigatorJson.gson.toJson(result));
            return;
        }
        // 0 marks an unsupported code, since generated resource ids are never 0. Matching is exact
        // and case-sensitive, so "zh-hans" or "ms-MY" fall through and fail.
        int stringId = 0;
        switch (languageCode){
            case "zh-Hans": stringId = R.string.label_simplified_chinese; break;
            case "zh-Hant": stringId = R.string.label_traditional_chinese; break;
            case "en": stringId = R.string.label_english; break;
            case "fa": stringId = R.string.label_iran; break;
            case "fr": stringId = R.string.label_french; break;
            case "hi": stringId = R.string.label_hindi; break;
            case "id": stringId = R.string.label_bahasa_indonesia; break;
            case "my": stringId = R.string.label_myanmar; break;
            case "pl": stringId = R.string.label_polish;break;
            case "th": stringId = R.string.label_thai; break;
            case "vi": stringId = R.string.label_vietnamese; break;
            case "es-AR": stringId = R.string.label_spanish_argentina; break;
            case "es-CL": stringId = R.string.label_spanish_chile; break;
            case "es-CO": stringId = R.string.label_spanish_colombia; break;
            case "es-ES": stringId = R.string.label_spanish_spain; break;
            case "es-MX": stringId = R.string.label_mexico; break;
            case "ms-my": stringId = R.string.label_malay; break;
            case "pt-BR": stringId = R.string.label_portuguese_brazil; break;
        }
        if (stringId == 0) {
            ApiResult result = ApiResult.failureWithCode(RESULT_FAILED, "language " + languageCode + " is not support!");
            promise.resolve(NavigatorJson.gson.toJson(result));
            return;
        }
        // The code is saved before the listeners are told, so by the time any listener runs, the
        // stored language is already the new one.
        languageConfig.getConfiguration().saveLanguage(languageCode);
        for (AccountConfigProvider.ConfigurationListener listener : languageConfig.getObserver().observers) {
            listener.changeLanguage(languageCode);
        }
        // Echoes the saved code back inside the success result.
        ApiResult result = ApiResult.successWithData(new UpdateLanguageResult(languageCode));
        promise.resolve(NavigatorJson.gson.toJson(result));
    }

    public static final class Companion {}
}
