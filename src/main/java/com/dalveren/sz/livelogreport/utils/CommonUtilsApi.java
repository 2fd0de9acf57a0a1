/*
 * Gathers the live-log file's JSON entries, groups them by a biz number and posts them as one
 * report. uploadLiveLog reads the file and passes each matching line to optLogJsonString, which
 * flattens the entry and files it under its biz in a shared map. handleFinalStreamArray then wraps
 * every group with user, device and app fields from the SDK registry before an asynchronous POST.
 * The getters fall back to defaults such as "", 0, "ID" or "live" when the registry or its modules
 * are absent, and a response with a body clears the log directory.
 */
package com.dalveren.sz.livelogreport.utils;

import android.content.Context;
import android.text.TextUtils;

import com.ixtefen.oktcp.internal.CompositeLoader;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.app.sdk.modules.UserInfoProvider;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.app.application.AppInfo2;
import com.dalveren.sdk.modules.app.application.ApplicationModule2;
import com.dalveren.sdk.modules.app.userinfo.UserInfo2;
import com.dalveren.sdk.modules.app.userinfo.UserInfoModule2;
import com.dalveren.sz.country.ShopeeDomainUtils;
import com.dalveren.sz.livelogreport.log.LiveLogConfig;
import com.dalveren.sz.livelogreport.report.LiveLogReporter;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtilsApi {
    private static final String TAG = "CommonUtilsApi";
    public static final String ENV_TEST = "test";
    public static final String ENV_LIVE = "live";
    public static final String ENV_UAT = "uat";
    public static final String ENV_STAGING = "staging";
    /**
     * getBaseLogUploadURL appends "." and the environment to this prefix unless the app info
     * carries a custom host, in which case the prefix is used alone.
     */
    public static final String BASE_UPLOAD_URL_PREFIX = "data-rep.livetech";

    /**
     * Appended directly to the base URL in LiveLogReporter, with no slash inserted between them.
     */
    public static final String UPLOAD_PATH = "dataapi/dataweb/log/reportLogJson";

    /**
     * Deletes each regular file directly inside <filesDir>/livelog. Subdirectories and their
     * contents are kept because Utils.deleteFile skips anything that is not a file. Does nothing
     * when the context is null or the path is missing or not a directory.
     */
    private static void deleteLiveLogFile() {
        Context context = LiveLogConfig.getInstance().getContext();
        if (context != null) {
            final String parentFile = context.getFilesDir() + "/livelog";
            File file = new File(parentFile);
            if (!file.exists()) return;
            if (!file.isDirectory()) return;
            String[] tempList = file.list();
            for (int i = 0; i < tempList.length; i++) {
                Utils.deleteFile(new File(parentFile, tempList[i]));
            }
        }
    }

    public static String getAppVersion() {
        AppInfo2 applicationData = getApplicationData();
        if (applicationData != null) {
            return applicationData.appVersion;
        }
        return "";
    }

    /**
     * Returns null when the registry or its application module is absent. Otherwise the module is
     * cast to AppInfoProvider2 and createAppInfo is called on every use, so each getter below
     * triggers its own call.
     */
    public static AppInfo2 getApplicationData() {
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules == null) {
            return null;
        }

        ApplicationModule2 applicationModule = sdkModules.application;
        if (applicationModule == null) {
            return null;
        }
        AppInfoProvider2 appInfoProvider2 = (AppInfoProvider2) applicationModule;
        return appInfoProvider2.createAppInfo();
    }

    /**
     * The environment comes from getEnv, so it is "live" when unknown. With env "test" and no
     * custom host the URL is built from "data-rep.livetech.test"; a non-empty customHost drops the
     * suffix and builds from "data-rep.livetech".
     */
    public static String getBaseLogUploadURL() {
        String env = getUrlEnvString();
        getCountryUpCase();
        AppInfo2 appInfo2 = getApplicationData();
        if (appInfo2 != null && !TextUtils.isEmpty(appInfo2.customHost)) {
            return ShopeeDomainUtils.buildSubdomainUrl(BASE_UPLOAD_URL_PREFIX);
        }
        return ShopeeDomainUtils.buildSubdomainUrl(BASE_UPLOAD_URL_PREFIX + "." + env);
    }

    /**
     * Uses "ID" when the app data is missing or its country is null or empty.
     */
    public static String getCountry() {
        AppInfo2 appInfo2 = getApplicationData();
        String country = "ID";
        if (appInfo2 != null) {
            country = appInfo2.country;
        }
        if (!TextUtils.isEmpty(country)) {
            return country;
        } else {
            return "ID";
        }
    }

    /**
     * Returns "" when the registry or module is absent, and otherwise the country field exactly as
     * createAppInfo supplies it, with no "ID" default.
     */
    public static String getCountryUpCase() {
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules == null) {
            return "";
        }
        ApplicationModule2 applicationModule = sdkModules.application;
        if (applicationModule == null) {
            return "";
        }

        if (applicationModule == null) {
            return "";
        }
        AppInfoProvider2 appInfoProvider2 = (AppInfoProvider2) applicationModule;
        AppInfo2 appInfo2 = appInfoProvider2.createAppInfo();
        return appInfo2.country;
    }


    public static String getDeviceId() {
        AppInfo2 applicationData = getApplicationData();
        if (applicationData != null) {
            return applicationData.deviceId;
        }
        return "";
    }

    public static String getDeviceModel() {
        AppInfo2 applicationData = getApplicationData();
        if (applicationData != null) {
            return applicationData.deviceModel;
        }
        return "";
    }

    /**
     * Defaults to "live" both when app data is missing and when its env is null or empty, unlike
     * getEnvName, which can pass an empty env through.
     */
    public static String getEnv() {
        AppInfo2 appInfo2 = getApplicationData();
        String env = "live";
        if (appInfo2 != null) {
            env = appInfo2.env;
        }
        if (!TextUtils.isEmpty(env)) {
            return env;
        } else {
            return "live";
        }
    }

    public static String getEnvName() {
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules == null) {
            return "live";
        }
        ApplicationModule2 applicationModule = sdkModules.application;
        if (applicationModule == null) {
            return "live";
        }

        if (applicationModule == null) {
            return "live";
        }
        AppInfoProvider2 appInfoProvider2 = (AppInfoProvider2) applicationModule;
        AppInfo2 appInfo2 = appInfoProvider2.createAppInfo();
        return appInfo2.env;
    }

    /**
     * Returns null when the file is missing, empty or cannot be read. The buffer is sized from
     * available() and filled by one read, and the bytes are decoded with the platform default
     * charset.
     */
    public static String getFileContent(String inputFile) {
        File file = new File(inputFile);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        String fileContext = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[in.available()];
            int readNum = in.read(buffer);
            if (readNum > 0) {
                fileContext = new String(buffer);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable throwable) {
                }
            }
        }
        return fileContext;
    }

    /**
     * Keeps the text after the first colon of each line containing "jsonStr", so "jsonStr:{"a":1}"
     * yields "{"a":1}". An I/O error, including a missing file, returns whatever was collected
     * before it.
     */
    public static List<String> getLogs(String uploadJsonStr) {
        File file = LiveLogReporter.getUploadFile(uploadJsonStr);
        List<String> logList = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = br.readLine()) != null) {
                // 处理每一行数据
                if (line.contains("jsonStr")) {
                    String onStr = line.substring(line.indexOf(":") + 1);
                    logList.add(onStr);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return logList;
    }

    public static String getOsVersion() {
        AppInfo2 applicationData = getApplicationData();
        if (applicationData != null) {
            return applicationData.osVersion;
        }
        return "";
    }

    /**
     * Returns 0 when the registry or its user-info module is absent. Otherwise it returns the user
     * id from createUserInfo, which is invoked twice with only the second result used.
     */
    public static long getUserId() {
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules == null) {
            return 0;
        }
        UserInfoModule2 userInfoModule = sdkModules.userInfo;
        if (userInfoModule == null) {
            return 0;
        }
        UserInfoProvider userInfoProvider = (UserInfoProvider) userInfoModule;
        userInfoProvider.createUserInfo();
        return userInfoProvider.createUserInfo().userId;
    }

    /**
     * Returns null in the same cases where getUserId returns 0.
     */
    public static UserInfo2 getUserInfoData() {
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules == null) {
            return null;
        }

        UserInfoModule2 userInfoModule = sdkModules.userInfo;
        if (userInfoModule == null) {
            return null;
        }
        return ((UserInfoProvider) userInfoModule).createUserInfo();
    }

    /**
     * Builds one stream object per map entry, in the HashMap's unspecified iteration order, with
     * biz set to the key and logs set to that entry's array itself. The shared fields are re-read
     * for every entry; uid is sent as text and os is fixed at 0. Keys 0 and 7 give two streams,
     * with biz 0 and biz 7. If a put throws, the partly filled object is still added.
     */
    public static JSONArray handleFinalStreamArray(HashMap<Integer, JSONArray> cmdMap) {
        JSONArray streamsArray = new JSONArray();
        for (Map.Entry<Integer, JSONArray> item : cmdMap.entrySet()) {
            JSONObject streamsJson = new JSONObject();
            try {
                streamsJson.put("uid", getUserId() + "");
                streamsJson.put("device_id", getDeviceId());
                streamsJson.put("device_model", getDeviceModel());
                streamsJson.put("os", 0);
                streamsJson.put("os_version", getOsVersion());
                streamsJson.put("client_version", getAppVersion());
                streamsJson.put("country", CommonUtilsApi.getCountry());
                streamsJson.put("network", Utils.getNetWorkType(LiveLogConfig.getInstance().getContext()));
                streamsJson.put("biz", item.getKey());
                streamsJson.put("app_id", "YOUR_APP_ID");
                streamsJson.put("logs", item.getValue());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            streamsArray.put(streamsJson);
        }
        return streamsArray;
    }

    /**
     * Treats the literal text "null" as empty too, besides null and "".
     */
    public static boolean StrIsNull(String str) {
        return (str == null || "".equals(str) || "null".equals(str)) ? true : false;
    }

    public static String getUrlEnvString() {
        return getEnv();
    }

    /**
     * Flattens one JSON entry and files its serialized text in cmdMap. When extend_params_json_str
     * is non-empty it is parsed as a nested object. Its cmd, cmd_type, session_id, room_id and
     * data_source are copied to the top level if not StrIsNull, the nested string is removed, and
     * the entry goes under its biz.
     * {"m":"x","extend_params_json_str":"{\"cmd\":\"join\",\"biz\":3}"} adds
     * {"m":"x","cmd":"join"} to key 3. Invalid JSON at either level drops the entry.
     */
    public static void optLogJsonString(String jsonStr, HashMap<Integer, JSONArray> cmdMap) {
        try {

            JSONObject originJsonObject = new JSONObject(jsonStr);

            String excludeExtendEarlier = originJsonObject.optString("extend_params_json_str");

            if (!TextUtils.isEmpty(excludeExtendEarlier)) {
                JSONObject excludeExtendEarlierObject = new JSONObject(excludeExtendEarlier);
                String cmd = excludeExtendEarlierObject.optString("cmd");
                String cmd_type = excludeExtendEarlierObject.optString("cmd_type");
                String session_id = excludeExtendEarlierObject.optString("session_id");
                String room_id = excludeExtendEarlierObject.optString("room_id");
                String data_source = excludeExtendEarlierObject.optString("data_source");
                String sdk_type = excludeExtendEarlierObject.optString("sdk_type");
                int biz = excludeExtendEarlierObject.optInt("biz", 0);

                if (!StrIsNull(cmd)) {
                    originJsonObject.put("cmd", cmd);
                }
                if (!StrIsNull(cmd_type)) {
                    originJsonObject.put("cmd_type", cmd_type);
                }
                if (!StrIsNull(session_id)) {
                    originJsonObject.put("session_id", session_id);
                }
                if (!StrIsNull(room_id)) {
                    originJsonObject.put("room_id", room_id);
                }
                if (!StrIsNull(data_source)) {
                    originJsonObject.put("data_source", data_source);
                }
                // sdk_type is only written into an existing label object; no label is created when
                // the entry lacks one or its label is not an object.
                if (!StrIsNull(sdk_type)) {
                    if (originJsonObject.has("label")) {
                        JSONObject labelObject = originJsonObject.optJSONObject("label");
                        if (labelObject != null) {
                            labelObject.put("sdk_type", sdk_type);
                        }
                    }
                }

                if (originJsonObject.has("extend_params_json_str")) {
                    originJsonObject.remove("extend_params_json_str");
                }

                // An entry with extend parameters but a missing or zero biz is dropped here,
                // whereas an entry with no extend parameters at all is stored under key 0.
                if (biz == 0) {
                    return;
                }

                JSONArray preJsonArray = cmdMap.get(biz);

                if (preJsonArray == null) {
                    JSONArray newJsonArray = new JSONArray();
                    // The entry is stored as a string, so the logs array sent later holds JSON
                    // text rather than nested objects.
                    newJsonArray.put(originJsonObject.toString());
                    cmdMap.put(biz, newJsonArray);
                } else {
                    preJsonArray.put(originJsonObject.toString());
                }

            } else {
                JSONArray preJsonArray = cmdMap.get(0);
                if (preJsonArray == null) {
                    JSONArray newJsonArray = new JSONArray();
                    newJsonArray.put(originJsonObject.toString());
                    cmdMap.put(0, newJsonArray);
                } else {
                    preJsonArray.put(originJsonObject.toString());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the default upload file on the caller's thread, groups its entries and enqueues the
     * POST; only the network exchange runs asynchronously. CompositeLoader.getHttpClient supplies
     * the client when SDK modules are set, otherwise a new OkHttpClient is made.
     */
    public static void uploadLiveLog(final String url, final NetworkCallback callback) {
        OkHttpClient httpClient;
        SdkModules sdkModules = SdkRegistry.modules;
        if (sdkModules != null) {
            httpClient = CompositeLoader.getHttpClient();
        } else {
            httpClient = new OkHttpClient();
        }
        File file = LiveLogReporter.getUploadFile("");
        BufferedReader br = null;
        HashMap<Integer, JSONArray> cmdMap = new HashMap<>();

        try {
            br = new BufferedReader(new FileReader(file));

            String line;
            while ((line = br.readLine()) != null) {
                // The check for "onStr" also matches lines containing "jsonStr". Up to two
                // colon-delimited prefixes are cut: "x:jsonStr:{"k":1}" becomes "jsonStr:{"k":1}",
                // which still contains "onStr", and then "{"k":1}".
                if (line.contains("onStr")) {
                    String onStr = line.substring(line.indexOf(":") + 1);

                    if (onStr.contains("onStr")) {
                        onStr = onStr.substring(onStr.indexOf(":") + 1);
                    }
                    CommonUtilsApi.optLogJsonString(onStr, cmdMap);

                }
            }
        } catch (IOException e) {
            // A missing file lands here as FileNotFoundException, leaving the map empty.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // With nothing grouped, including a missing or unreadable file, no request is sent, no
        // files are deleted and the callback is not called.
        if (cmdMap.size() == 0) return;

        JSONArray streamArray = handleFinalStreamArray(cmdMap);

        JSONObject requestJson = new JSONObject();
        // Clearing the map here leaves the stream objects intact, because they hold references to
        // the same JSONArray instances and clear() does not empty those arrays.
        cmdMap.clear();

        try {
            requestJson.put("streams", streamArray);
            // Epoch milliseconds sent as a string.
            requestJson.put("report_timestamp", String.valueOf(System.currentTimeMillis()));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), requestJson.toString());

        String postJson = requestJson.toString();
        CacheControl cache = new CacheControl.Builder().noCache().build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.cacheControl(cache);
        builder.post(requestBody);
        Request request = builder.build();


        // Log files are deleted on any response that has a body, whatever the HTTP status, and
        // kept on network failure. Callback.onData receives only a non-empty body, always with
        // isSuccess true, and onError is never called from here.
        FirebasePerfOkHttpClient.enqueue(httpClient.newCall(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody respBody = response.body();
                if (respBody == null) {
                    return;
                }
                // Deleting before reading the body means the files are removed even if string()
                // then throws.
                deleteLiveLogFile();
                final String resBody = respBody.string();
                if (resBody == null) {
                    return;
                }
                if (!StrIsNull(resBody)) {
                    callback.onData(resBody, true);
                }
            }
        });

    }

}
