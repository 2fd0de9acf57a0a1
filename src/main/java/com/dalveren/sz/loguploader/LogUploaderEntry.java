/*
 * Entry point that sets up logging and asks the server which log configs apply to this user. start
 * stores the caller's UploaderParameter and several of its fields in static state, removes stale
 * "mmap3" files from the xlog directory, then calls init. init copies env and params into
 * UploaderGlobals, points the xlog config at the app's files directory, and clears the initialized
 * flag. requestLogConfigs returns at once until that has happened. After that it sends a signed
 * GET to app/get_log_config_list and hands the reply to a LogConfigParser through ConfigCallback.
 * The required order is start, then requestLogConfigs.
 */
package com.dalveren.sz.loguploader;

import android.content.Context;
import android.text.TextUtils;

import androidx.activity.k;

import app.text.MessageFormatter;

import com.dalveren.shopeexlog.config.XlogConfig;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.sz.loguploader.net.ConfigCallback;
import com.dalveren.sz.loguploader.net.HttpClientHolder;
import com.dalveren.sz.loguploader.net.RequestUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class LogUploaderEntry {
    public static int env = 1;
    // Default to be splvsdk, it will use this if not set
    public static String logNamePrefix = "splvsdk";
    public static String logPath = "splvsdk";
    public static String userId;
    public static Context appContext;
    /**
     * Starts true and init sets it false at the end of its block, so the flag means "not yet set
     * up". If init throws before that line, the flag stays true and init can run again.
     */
    public static volatile boolean initialized = true;
    public static ArrayList pendingTasks = new ArrayList<>();
    public static UploaderParameter params;

    public static void requestLogConfigs() {
        if (initialized) {
            return;
        }

        // The OkHttp client comes from the stored params, so start must have set them before this
        // runs.
        LogUploader manager = LogUploader.SingletonHolder.INSTANCE;
        OkHttpClient okHttpClient = params.httpClient;
        manager.httpClient.client = okHttpClient;
        String appBundleId = appContext.getPackageName();
        String uid = userId;
        String userPhone = null;
        XlogLogger.logWithTag("a", "appBundleId :" + appBundleId + " ," + "uid :" + uid + ", userPhone :" + userPhone);
        // userPhone is always null here, so the request goes ahead only when uid is non-empty.
        if (TextUtils.isEmpty(uid) && TextUtils.isEmpty(userPhone)) {
            XlogLogger.logMessage("a", "error  and return cause uid and userPhone is empty");
            return;
        } else {
            // These two values are kept on the manager and also sent as nonstr and timestamp, so
            // both must be set before the map is built.
            manager.uploadState = k.j();
            manager.uploadTag = androidx.browser.a_2.o();
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("app_bundle_id", appBundleId);
            paramsMap.put("user_id", uid);
            paramsMap.put("access_key", androidx.appcompat.e.k());
            paramsMap.put("timestamp", manager.uploadTag);
            paramsMap.put("nonstr", manager.uploadState);
            // The signature covers only the five entries put so far; "signature" is added
            // afterwards, so it is not part of its own input.
            String signature = RequestUtils.sign(paramsMap);
            signature = k.p(signature, androidx.appcompat.e.l());
            paramsMap.put("signature", signature);
            StringBuilder urlBuilder = new StringBuilder();
            UploaderParameter uploaderParameter = UploaderGlobals.params;
            // A null UploaderGlobals.params (init not yet run) gives an empty host, leaving only
            // the relative path "app/get_log_config_list".
            urlBuilder.append(uploaderParameter == null ? "" : uploaderParameter.logConfigHost);
            urlBuilder.append("app/get_log_config_list");
            String url = RequestUtils.buildUrl(urlBuilder.toString(), paramsMap);
            XlogLogger.logWithTag("a", MessageFormatter.concat("reallyRequestUrl = ", url));
            HttpClientHolder clientHolder = manager.httpClient;
            HashMap<String, Object> bodyParams = new HashMap<>();
            // Nothing is ever put into bodyParams, so the branch below always builds a GET.
            LogConfigParser parser = new LogConfigParser(manager);
            Request request;
            // An empty body map leads to a plain GET request
            if (bodyParams.size() > 0) {
                Iterator<Map.Entry<String, Object>> iterator = bodyParams.entrySet().iterator();
                JSONObject json = new JSONObject();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = iterator.next();
                    try {
                        json.put(entry.getKey(), entry.getValue());
                    } catch (Throwable ignored) {
                    }
                }
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
                request = new Request.Builder().url(url).post(body).build();
            } else {
                request = new Request.Builder().get().url(url).build();
            }
            // The call runs asynchronously, and ConfigCallback passes the body or the error on
            // with the parser as its listener.
            clientHolder.getClient().newCall(request).enqueue(new ConfigCallback(parser));
        }
    }

    public static void init(Context context) {
        synchronized (LogUploaderEntry.class) {
            if (!initialized) {
                return;
            }
            appContext = context.getApplicationContext();
            XlogConfig config = XlogConfig.InstanceHolder.instance;
            config.context = context.getApplicationContext();
            // With the default logPath this becomes "<filesDir>/splvsdk".
            config.defaultLogPath = context.getFilesDir().getPath() + "/" + logPath;
            UploaderParameter params = LogUploaderEntry.params;
            UploaderGlobals.env = env;
            UploaderGlobals.params = params;
            Context applicationContext = context.getApplicationContext();
            // An env of 1 is kept as given. Any other value is replaced by the int stored under
            // "key_env" in the "key_env" preferences, or left unchanged if nothing is stored
            // there.
            if (UploaderGlobals.env != 1) {
                UploaderGlobals.env = applicationContext.getSharedPreferences("key_env", Context.MODE_PRIVATE)
                        .getInt("key_env", UploaderGlobals.env);
            }
            XlogLogger.ensureInitialized();
            initialized = false;
        }
    }

    public static void start(Context context, UploaderParameter params) {
        // Both results are discarded. params.toString() throws NullPointerException when params is
        // null, before any other work.
        Objects.toString(context);
        params.toString();
        // With a null context nothing is stored and init is never called.
        if (context != null) {
            String dirPath = context.getFilesDir() + "/xlog";
            if (!TextUtils.isEmpty(dirPath)) {
                File filePath = new File(dirPath);
                File[] files = filePath.listFiles();
                // Files are removed only when the directory lists successfully and a_2.a(dirPath)
                // is non-zero; only plain files whose names contain "mmap3" are deleted.
                if (files != null && com.alibaba.gaiax.dre.adapter.a_2.a(dirPath) != 0) {
                    for (int i = 0; i < files.length; i++) {
                        File file = files[i];
                        if (file.isFile()) {
                            String fileName = file.getName();
                            if (fileName.indexOf("mmap3") > -1) {
                                file.delete();
                            }
                        }
                    }
                }
            }
            LogUploaderEntry.params = params;

            // Every exception from reading params or from init is swallowed, so start itself never
            // reports a failed setup.
            try {
                userId = params.userId;
                LogUploaderEntry.env = params.env;
                String namePrefix = params.logNamePrefix;
                if (namePrefix == null) {
                    namePrefix = "splvsdk";
                }

                LogUploaderEntry.logNamePrefix = namePrefix;
                String logPath = params.logPath;
                if (logPath == null) {
                    logPath = "splvsdk";
                }

                LogUploaderEntry.logPath = logPath;
                LogUploaderEntry.init(context);
            } catch (Throwable ignored) {
            }
        }
    }
}
