/*
 * Builds a log upload to a tracker endpoint chosen from a JSON config and reports how it ends.
 * getUploadUrl first looks for a host in IvConfig.dataTrackerUrls, keyed by the product line and
 * then the region. If none is found it uses a built-in table, then appends a path that carries the
 * tracker version. getRegion and getTrackerVersion feed that URL and the request headers.
 * uploadLog records a start event, resolves the URL, and then either hands v6 and v7 to
 * UploadReporter or posts the form fields, headers and optional file through DataTrackerApi. On
 * both paths, outcomes reach the caller through a wrapper callback that also records a monitor
 * code.
 */
package com.dalveren.iv.utils;

import static com.dalveren.iv.utils.Monitor.MonitorType.LOGUPLOAD;
import static com.dalveren.iv.utils.Monitor.getMonitorCode;

import app.text.MessageFormatter;
import app.text.format.AmountGrouping;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

import com.dalveren.iv.utils.network.RetrofitHolder;
import com.dalveren.iv.utils.network.UploadReporter;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * Uploads logs to the data tracker backend.
 */
public final class DataTrackerUploader {
    /**
     * The constant's name is sent lowercased as the lc_model_type part, so ICAC is sent as "icac".
     */
    public enum LcModelType {
        ALC, SLC, ICAC, SAFE
    }

    /**
     * Uses the config's non-empty "region" value first, then a non-empty IvConfig.region, and
     * otherwise the empty string. The result is never null.
     */
    public static String getRegion(final JSONObject jsonConfig) {
        if (!TextUtils.isEmpty(jsonConfig.optString("region"))) {
            return jsonConfig.optString("region");
        } else if (!TextUtils.isEmpty(IvConfig.region)) {
            return IvConfig.region;
        } else {
            return "";
        }
    }

    /**
     * Returns the empty string when neither the configured table nor the built-in table matches.
     * For example, product "ivs", region "sg" and version "v7" with no configured entry give the
     * built-in ivs host followed by "/api/v7/log/upload".
     */
    public static String getUploadUrl(final JSONObject jsonConfig) {
        // A missing productLine gives "", which matches none of the built-in product blocks below.
        final String productLine = jsonConfig.optString("productLine").toLowerCase();
        final String region = getRegion(jsonConfig).toUpperCase();
        final String version = getTrackerVersion(jsonConfig);
        String url = "";
        // Configured URLs take priority, but only if the product object, its region object and a
        // non-empty "live" string all exist. If any level is missing, url stays empty and the
        // built-in table is used.
        if (IvConfig.dataTrackerUrls != null) {
            JSONObject productJson = IvConfig.dataTrackerUrls.optJSONObject(productLine);
            if (productJson != null) {
                JSONObject regionJson = productJson.optJSONObject(region);
                if (regionJson != null) {
                    url = regionJson.optString("live");
                }
            }
        }

        // Fall back to built-in hosts per product line and region
        if (TextUtils.isEmpty(url)) {
            final String product = productLine.toLowerCase();
            // The region was uppercased for the configured lookup, so it is lowercased again to
            // match the switch labels.
            final String reg = region.toLowerCase();

            // Each product block sets url only for the regions it lists. Any other region reaches
            // default, leaves url empty and makes the method return "". Because product is
            // compared with equals, at most one block can match.
            if (product.equals("shopee-kredit")) {
                switch (reg) {
                    case "ph":
                    case "sg":
                    case "tw":
                        url = "https://credit-ph.tracker.example";
                        break;
                    case "vn":
                        url = "https://credit-vn.tracker.example";
                        break;
                    case "my":
                        url = "https://credit-my.tracker.example";
                        break;
                    case "mx":
                        url = "https://credit-mx.tracker.example";
                        break;
                    case "br":
                        url = "https://credit-br.tracker.example";
                        break;
                    case "th":
                        url = "https://credit-th.tracker.example";
                        break;
                    case "id":
                        url = "https://credit-id.tracker.example";
                        break;
                    default:
                        break;
                }
            }

            // ivs start
            if (product.equals("ivs")) {
                switch (reg) {
                    case "sg":
                    case "ph":
                    case "id":
                        url = "https://ivs.tracker.example";
                        break;
                    case "vn": url = "https://ivs.tracker.example";
                        break;
                    case "th": url = "https://pay-th.tracker.example";
                        break;
                    case "br":
                        url = "https://logistics-br.tracker.example";
                        break;
                    default:
                        break;
                }
            }
            // ivs end

            // cs start
            if (product.equals("cs")) {
                switch (reg) {
                    case "cl":
                    case "co":
                    case "my":
                    case "th":
                    case "sg":
                    case "ph":
                    case "vn":
                    case "id":
                        url = "https://ivs.tracker.example";
                        break;
                    case "mx":
                    case "br":
                        url = "https://logistics-br.tracker.example";
                        break;
                    default:
                        break;
                }
            }
            // cs end

            if (product.equals("shopeepay")) {
                switch (reg) {
                    case "sg":
                        url = "https://pay-sg.tracker.example";
                        break;
                    case "ph":
                        url = "https://pay-ph.tracker.example";
                        break;
                    case "id":
                        url = "https://pay-id.tracker.example";
                        break;
                    case "my":
                        url = "https://pay-my.tracker.example";
                        break;
                    case "vn":
                        url = "https://pay-vn.tracker.example";
                        break;
                    case "th":
                        url = "https://pay-th.tracker.example";
                        break;
                    case "br":
                        url = "https://pay-br.tracker.example";
                        break;
                    case "tw":
                        url = "https://ivs.tracker.example";
                        break;
                    default:
                        break;
                }
            }

            // mis start
            if (product.equals("mis")) {
                switch (reg) {
                    case "sg":
                        url = "https://ivs.tracker.example";
                        break;
                    case "th": url = "https://pay-th.tracker.example";
                        break;
                    case "br":
                        url = "https://logistics-br.tracker.example";
                        break;
                    default:
                        break;
                }
            }
            // mis end

            // spx start
            if (product.equals("spx")) {
                switch (reg) {
                    case "cn": url = "https://logistics-cn.tracker.example";
                        break;
                    case "sg":
                    case "ph":
                    case "id":
                    case "th":
                    case "vn":
                        url = "https://logistics-sg.tracker.example";
                        break;
                    case "br":
                        url = "https://logistics-br.tracker.example";
                        break;
                    default:
                        break;
                }
            }
            // spx end

            // foody start
            if (product.equals("foody")) {
                switch (reg) {
                    case "sg":
                    case "ph":
                    case "id":
                    case "my":
                    case "vn":
                    case "th":
                        url = "https://logistics-sg.tracker.example";
                        break;
                    case "br":
                        url = "https://logistics-br.tracker.example";
                        break;
                    default:
                        break;
                }
            }
            // foody end

            // seller start
            if (product.equals("seller")) {
                switch (reg) {
                    case "sg":
                    case "tw":
                    case "ph":
                    case "id":
                    case "my":
                    case "vn":
                    case "th":
                        url = "https://ivs.tracker.example";
                        break;
                    case "br":
                        url = "https://logistics-br.tracker.example";
                        break;
                    default:
                        break;
                }
            }
            // seller end
        }

        // The version string goes into the path as is, so a config with trackerVersion "v3" yields
        // "/api/v3/log/upload".
        if (!TextUtils.isEmpty(url)) {
            return MessageFormatter.concat(url, "/api/", version, "/log/upload");
        }

        return "";
    }

    /**
     * A non-empty "trackerVersion" wins. Otherwise "dataTrackerVersion" is read, and "v7" is used
     * only when that key is absent.
     */
    public static String getTrackerVersion(final JSONObject jsonConfig) {
        final String version = jsonConfig.optString("trackerVersion");
        return TextUtils.isEmpty(version) ? jsonConfig.optString("dataTrackerVersion", "v7") : version;
    }

    /**
     * The upload runs asynchronously, and the callback may be null. A null config is replaced by
     * an empty object, so userId becomes "0" and the empty productLine matches no built-in host.
     */
    public static void uploadLog(JSONObject jsonConfig,
                                 final UploadCallback callback,
                                 final String transactionId,
                                 final String result,
                                 final LcModelType type,
                                 final String fileSuffix,
                                 final File file) {
        IvLogger.log(null, "IV_DATA_TRACKER", "start uploadLog");

        if (jsonConfig == null) {
            IvLogger.log(null, "IV_DATA_TRACKER", "uploadLog ==> jsonConfig can not be null");
            jsonConfig = new JSONObject();
        }

        final String userId = jsonConfig.optString("userId", "0");
        final String productLine = jsonConfig.optString("productLine");
        final String sdkVersion = jsonConfig.optString("sdkVersion");
        // A start event with the code from getMonitorCode(-1, LOGUPLOAD) is recorded before the
        // URL is checked. Every call therefore produces one, even when the config later turns out
        // to be invalid.
        Monitor.monitorFlow(LOGUPLOAD, productLine, userId, sdkVersion, transactionId, "0", getMonitorCode(-1, LOGUPLOAD));

        final String version = getTrackerVersion(jsonConfig);
        // For v2 and v4, and only when the caller passed a callback, "nonce" is written as an
        // empty string into the caller's config object. This makes has("nonce") true for the
        // header step below, so without a callback, v2 sends no Nonce or Region headers unless the
        // config already had a nonce.
        if ((version.equals("v2") || version.equals("v4")) && callback != null) {
            try {
                jsonConfig.put("nonce", "");
            } catch (JSONException je) {
                IvLogger.log(je, "IV_DATA_TRACKER", "set nonce error");
            }
        }

        final String uploadUrl = getUploadUrl(jsonConfig);
        if (!TextUtils.isEmpty(uploadUrl)) {
            // The name is built from userId, a slash and fileSuffix. It is used as the uploaded
            // file's name on both paths.
            final String fileName = AmountGrouping.concat(userId, "/", fileSuffix);

            // The wrapper forwards to the caller first, then logs and records a monitor code. Both
            // upload paths report their results only through it.
            final UploadCallback wrappedCallback = new UploadCallback() {
                @Override
                public void onComplete(final Response<ResponseBody> resp) {
                    if (callback != null) {
                        callback.onComplete(resp);
                    }

                    // A null response keeps 424. Status 200 becomes 99999, and the listed statuses
                    // map to 417 through 422, for example 413 becomes 420. Any other status, such
                    // as 403, becomes 423.
                    int code = 424;
                    if (resp != null) {
                        switch (resp.code()) {
                            case 200:
                                code = 99999;
                                break;
                            case 400:
                                code = 417;
                                break;
                            case 401:
                                code = 418;
                                break;
                            case 404:
                                code = 419;
                                break;
                            case 413:
                                code = 420;
                                break;
                            case 429:
                                code = 421;
                                break;
                            case 500:
                                code = 422;
                                break;
                            default:
                                code = 423;
                                break;
                        }
                    }

                    // This message is logged for every completed response, whatever its status.
                    // The status is told apart only by the monitor code.
                    IvLogger.log(null, "IV_DATA_TRACKER", "data tracker upload successful : " + resp);
                    Monitor.monitorFlow(LOGUPLOAD, productLine, userId, sdkVersion, transactionId, "0", getMonitorCode(code, LOGUPLOAD));
                }

                @Override
                public void onException(final Exception e) {
                    // The caller sees the exception before the log line and monitor event are
                    // written.
                    if (callback != null) {
                        callback.onException(e);
                    }

                    IvLogger.log(null, "IV_DATA_TRACKER", "data tracker upload failed, reason: " + e.toString());
                    // Exceptions always record 423, the same code as an HTTP status missing from
                    // the switch above.
                    Monitor.monitorFlow(LOGUPLOAD, productLine, userId, sdkVersion, transactionId, "0", getMonitorCode(423, LOGUPLOAD));
                }
            };

            // v6 and v7 go through UploadReporter instead of the multipart request below. replace
            // swaps every occurrence of the version text in the URL, so ".../api/v6/log/upload"
            // becomes ".../api/v7/log/upload".
            if (version.equals("v7") || version.equals("v6")) {
                String appNewUploadUrl = uploadUrl;
                appNewUploadUrl = appNewUploadUrl.replace(version, "v7");
                try {
                    UploadReporter.uploadDataTracker(appNewUploadUrl, jsonConfig, type, transactionId, result, fileName, file, wrappedCallback);
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onException(e);
                    }
                    Monitor.monitorFlow(LOGUPLOAD, productLine, userId, sdkVersion, transactionId, "0", getMonitorCode(416, LOGUPLOAD));
                }

                // Without this return, the v6 and v7 path would also send the Retrofit request
                // below.
                return;
            }

            final HashMap<String, String> headers = new HashMap<>();

            // Gives the same value as version above, because the config has not been changed
            // since, apart from "nonce".
            final String trackerVersion = getTrackerVersion(jsonConfig);
            // v1 sends auth-code only when the config has authCode. Versions not handled here send
            // no extra headers.
            if (trackerVersion.equals("v1")) {
                if (jsonConfig.has("authCode")) {
                    headers.put("auth-code", jsonConfig.optString("authCode", ""));
                }
            } else if (trackerVersion.equals("v2")) {
                // v2 needs both "nonce" and "region" keys. A region from IvConfig alone does not
                // add these headers, although getRegion would supply it.
                if (jsonConfig.has("nonce") && jsonConfig.has("region")) {
                    headers.put("Nonce", jsonConfig.optString("nonce", ""));
                    headers.put("Region", getRegion(jsonConfig));
                }
            } else if (trackerVersion.equals("v3")) {
                // v3 always sends both headers, and each is empty when its key is missing.
                headers.put("userId", jsonConfig.optString("userId", ""));
                headers.put("userIdType", jsonConfig.optString("userIdType", ""));
            } else if (trackerVersion.equals("v4")) {
                // v4 prefers auth-code. It falls back to Nonce and Region only when authCode is
                // absent.
                if (jsonConfig.has("authCode")) {
                    headers.put("auth-code", jsonConfig.optString("authCode", ""));
                } else if (jsonConfig.has("nonce") && jsonConfig.has("region")) {
                    headers.put("Nonce", jsonConfig.optString("nonce", ""));
                    headers.put("Region", getRegion(jsonConfig));
                }
            } else if (trackerVersion.equals("v5")) {
                if (jsonConfig.has("uToken")) {
                    headers.put("Utoken", jsonConfig.optString("uToken", ""));
                }
            }

            // Every text part is sent even when its value is empty, because optString returns ""
            // for missing keys.
            HashMap<String, RequestBody> requestBodyMap = new HashMap<>();
            final String osVersion = String.valueOf(Build.VERSION.SDK_INT);
            final String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
            requestBodyMap.put("os", createTextBody("android"));
            requestBodyMap.put("os_version", createTextBody(osVersion));
            requestBodyMap.put("device_model", createTextBody(deviceModel));
            requestBodyMap.put("device_brand", createTextBody(Build.BRAND));
            requestBodyMap.put("transaction_id", createTextBody(transactionId));
            requestBodyMap.put("result", createTextBody(result));
            requestBodyMap.put("rn_version", createTextBody(jsonConfig.optString("rnVersion")));
            // The config's appVersion wins, and IvConfig.versionName is used only when the key is
            // absent.
            requestBodyMap.put("app_version", createTextBody(jsonConfig.optString("appVersion", IvConfig.versionName)));
            requestBodyMap.put("app_name", createTextBody(IvConfig.packageName));
            requestBodyMap.put("scenario", createTextBody(jsonConfig.optString("scenario")));
            requestBodyMap.put("region", createTextBody(getRegion(jsonConfig)));
            // region and country carry the same value from getRegion.
            requestBodyMap.put("country", createTextBody(getRegion(jsonConfig)));
            requestBodyMap.put("env", createTextBody(jsonConfig.optString("env")));
            requestBodyMap.put("product_line", createTextBody(jsonConfig.optString("productLine")));
            requestBodyMap.put("user_id", createTextBody(jsonConfig.optString("userId")));
            requestBodyMap.put("device_id", createTextBody(jsonConfig.optString("deviceId")));
            requestBodyMap.put("internal_cust_name", createTextBody(jsonConfig.optString("internalCustName")));
            // generated_time is the wall-clock time in milliseconds when the request is built.
            requestBodyMap.put("generated_time", createTextBody(String.valueOf(System.currentTimeMillis())));

            String extraParams = jsonConfig.optString("extraDataTrackerParams");
            requestBodyMap.put("extra_params", createTextBody(extraParams));
            // String.valueOf gives "null" for a null type instead of throwing, so the part is then
            // sent as "null".
            String lcModelValue = String.valueOf(type).toLowerCase();
            requestBodyMap.put("lc_model_type", createTextBody(lcModelValue));

            if (fileName != null && file != null) {
                RequestBody body;
                try {
                    body = RequestBody.create(MediaType.parse("/image/*"), FileUtils2.readFileBytes(file));
                } catch (FileNotFoundException e) {
                    body = createTextBody("");
                }
                // Retrofit writes each PartMap key into form-data; name="key". A key of file";
                // filename="0/log" therefore produces name="file" together with a filename
                // attribute.
                requestBodyMap.put(MessageFormatter.concat("file\"; filename=\"", fileName), body);
            }

            // This callback adds a log line and then delegates to the wrapper, so the monitor
            // codes on this path come from the wrapper.
            Callback2<Response<ResponseBody>> apiCallback = new Callback2<Response<ResponseBody>>() {
                @Override
                public void onComplete(Response<ResponseBody> resp) {
                    IvLogger.log(null, "IV_DATA_TRACKER", "API call to data tracker backend successful");
                    wrappedCallback.onComplete(resp);
                }

                @Override
                public void onException(Exception e) {
                    IvLogger.log(null, "IV_DATA_TRACKER", "API call to data tracker backend failed, reason: " + e.toString());
                    wrappedCallback.onException(e);
                }
            };
            // enqueue runs the request in the background, so uploadLog returns before either
            // callback runs.
            RetrofitHolder.INSTANCE.getRetrofit().create(DataTrackerApi.class).postLog(uploadUrl, headers, requestBodyMap)
                    .enqueue(new ResponseCallback2<ResponseBody>(apiCallback));
        } else {
            // When no URL is resolved, only a 415 monitor event and a log line are produced. The
            // caller's callback is never invoked in this branch.
            Monitor.monitorFlow(LOGUPLOAD, productLine, userId, sdkVersion, transactionId, "0", getMonitorCode(415, LOGUPLOAD));
            IvLogger.log(null, "IV_DATA_TRACKER", "The current config invalid, please check");
        }
    }

    /**
     * Every text form field goes through this method and is sent as text/plain.
     */
    public static RequestBody createTextBody(final String body) {
        return RequestBody.create(MediaType.parse("text/plain"), body);
    }
}
