/*
 * OkHttp callback for the monitor configuration download. A non-empty body is parsed with Gson
 * into NetworkConfigModel and saved verbatim through FileConfigStore. It is then converted to a
 * frequency model and passed to the result callback, and failures are reported as negative codes.
 * A missing or empty body, or a null listener, ends the call with no report at all.
 */
package com.dalveren.sz.networkmonitor.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalveren.sz.networkmonitor.data.NetworkConfigModel;
import com.dalveren.sz.networkmonitor.data.NetworkFrequecyModel;
import com.dalveren.sz.networkmonitor.task.NetInitialTask;
import com.dalveren.sz.networkmonitor.util.NetworkConfigHelper;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ConfigCallback implements Callback {

    public final FileConfigStore store;

    public final ConfigGetter.ConfigResultCallback callback;

    public ConfigCallback(ConfigGetter.ConfigResultCallback callback, FileConfigStore store) {
        this.callback = callback;
        this.store = store;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A network failure is logged and reported to the listener.
        NetworkLogger.logDebug("DataGetter", "getConfigData onFailure");
        if (callback != null) {
            callback.onFailure(-1);
        }
    }

    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        NetworkLogger.logDebug("DataGetter", "getConfigData onResponse");

        ResponseBody body = response.body();
        if (body == null) {
            return;
        }
        // string() reads the whole body into memory and can be called only once per response.
        String bodyStr = body.string();
        if (bodyStr == null || callback == null) {
            return;
        }
        if (TextUtils.isEmpty(bodyStr)) {
            return;
        }
        try {
            NetworkLogger.logDebug("DataGetter", "getConfigData " + bodyStr);
            // Empty text was filtered above, so a null model here comes from JSON that Gson maps
            // to null.
            NetworkConfigModel model = new Gson().fromJson(bodyStr, NetworkConfigModel.class);
            if (model != null) {
                // The raw text is stored before conversion, so the file is written even when
                // toFrequencyModel then yields null and -2 is reported.
                store.writeConfig(bodyStr);
                NetworkFrequecyModel frequecyModel = NetworkConfigHelper.toFrequencyModel(model);
                if (callback != null && frequecyModel != null) {
                    callback.onSuccess(frequecyModel);
                } else  {
                    callback.onFailure(-2);
                }
            } else  {
                callback.onFailure(-3);
            }
        } catch (Exception t) {
            callback.onFailure(-1);
            // -1 is a network, parse or runtime error, -2 means no frequency model or no listener, -3 means
            // Gson returned null.
            NetworkLogger.logError(t, "Internal Error!!!!");
        }
    }
}
