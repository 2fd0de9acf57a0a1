/*
 * Singleton that builds POST requests and hands them to a NetworkManager to run asynchronously.
 * Each request's parameters start as a copy of a shared default map and are overlaid with the
 * entries that SHPSSDK.requestDefense returns for that URL and body. The defaults are filled from
 * device info at construction and extended by addDefaultParams. HTTP 200 reaches
 * RequestCallback.onSuccess, and any other status or an exception reaches onFailure. setBaseUrl
 * must run before requestBase or sendStatus, because both build their URLs from the normalised
 * base.
 */
package com.dalveren.shpssdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.dalveren.shpssdk.SHPSSDK;
import com.dalveren.shpssdk.network.api.Endpoint2;
import com.dalveren.shpssdk.network.api.Params2;
import com.dalveren.shpssdk.net.HttpResponse2;
import com.dalveren.shpssdk.net.TaskExecutor;
import com.dalveren.shpssdk.net.request.ResponseCallback2;
import com.dalveren.shpssdk.net.ssl.BaseConnection;
import com.dalveren.shpssdk.network.http.body.HttpBody;
import com.dalveren.shpssdk.risk.DeviceInfo;
import com.dalveren.shpssdk.risk.RiskTokenManager2;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManager;

import unnamed.Invoker;

public class ApiClient {

    public static final class Priority {
        public static final int LEVEL_4 = 4;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_1 = 1;
        public static final int LEVEL_0 = 0;
    }

    public static final class Keys {
        public static final String FIRST_KEY = StringDecoder.decode("59014658061E0604101558071205190403", "vwuwuvvwu");
        public static final String SECOND_KEY = StringDecoder.decode("5A014659161A19101E12", "uwuvuuwvw");
        public static final String THIRD_KEY = StringDecoder.decode("581B1C1B1E590505", "wvuuwvwuu");

        private Keys() {

        }
    }

    private static final String TAG = "vvuvuuwuw";
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ApiClient INSTANCE;
    /**
     * Shared by every request; as a ConcurrentHashMap it can be iterated while another thread
     * updates it without throwing ConcurrentModificationException.
     */
    private final ConcurrentHashMap<String, String> defaultParams;
    private final NetworkManager taskRunner;
    private String baseUrl;
    /**
     * Normalised base that requestBase and sendStatus build on; it stays null until setBaseUrl
     * receives a non-empty value.
     */
    private String lowerUrl;

    public void requestWithDefense(String host, HttpBody reportWriter, RequestCallback requestCallback) {
        // Appends a decoded path to the host and uses a 5000 ms timeout, shorter than the 13000 ms
        // that executeWithParams uses.
        String url = Invoker.toStringBuilder(host).append(StringDecoder.decode("591A1E191E5A0407", "vwwwwuvww")).toString();
        Params2.ParamsMap params = buildParams(url, reportWriter);
        executeRequest(url, params, reportWriter, 5000, requestCallback);
    }

    private ApiClient() {
        defaultParams = new ConcurrentHashMap<>();
        taskRunner = new NetworkManager();
        defaultParams.put(StringDecoder.decode("04111C211207051C1919", "wuwwwuvuv"), StringDecoder.decode("434D4545","vuvuvwvuw"));
        defaultParams.put(StringDecoder.decode("1906", "vuwwvuuuv"), StringDecoder.decode("17191204181F12","vwvvwvvuw"));
        defaultParams.put(StringDecoder.decode("1806001205", "wuvwwvwuw"), "" + DeviceInfo.getSdkVersion());
        defaultParams.put(StringDecoder.decode("1A19111319", "wvuvuuvvv"), DeviceInfo.getModel());
        defaultParams.put(StringDecoder.decode("1705161912", "uwwwvvuuw"), DeviceInfo.getBrand());
    }

    private Params2.ParamsMap buildParams(String url, HttpBody reportWriter) {
        Params2.ParamsMap paramsMap = new Params2.ParamsMap();
        // Defaults are copied first, so any key that requestDefense returns overwrites a default
        // of the same name.
        for (Map.Entry<String, String> entry : defaultParams.entrySet()) {
            paramsMap.put(entry.getKey(), entry.getValue());
        }
        // The body text is converted to bytes with the platform default charset before it is
        // passed along with the URL.
        Map<String, String> stringMap = SHPSSDK.getInstance().requestDefense(url, reportWriter.getContent().getBytes());
        for (Map.Entry<String, String> entry : stringMap.entrySet()) {
            paramsMap.put(entry.getKey(), entry.getValue());
        }
        return paramsMap;
    }

    public static ApiClient getInstance() {

        // The unlocked check skips locking once the instance exists. The second check inside the
        // lock stops two threads from both constructing an instance.
        if (INSTANCE == null) {
            synchronized (ApiClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ApiClient();
                }
            }
        }
        return INSTANCE;
    }

    public void setBaseUrl(String baseUrl) {
        // Null or empty input leaves both URL fields as they were.
        if (!TextUtils.isEmpty(baseUrl)) {
            this.baseUrl = baseUrl;
            lowerUrl = baseUrl.toLowerCase();
            // If the lowercased URL starts with neither decoded scheme prefix, a third decoded
            // prefix is put in front of the original, non-lowercased baseUrl.
            if (!lowerUrl.startsWith(StringDecoder.decode("1F030207064F585A", "wwvwuuwuu")) && !lowerUrl.startsWith(StringDecoder.decode("1D0302064D5A59", "uwvvwuvuv"))) {
                lowerUrl = StringDecoder.decode("1D010105044C5A59", "uuuuwvuvu") + baseUrl;
            }
        }
    }

    public void post(Runnable runnable) {
        // If the runnable is null or the manager has no dispatcher, nothing runs.
        if (runnable != null) {
            TaskExecutor dispatcher = taskRunner.getDispatcher();
            if (dispatcher != null) {
                dispatcher.execute(runnable);
            }
        }
    }

    public void init(Context context) {

    }

    public void executeWithParams(String host, Params2.ParamsMap paramsMap, HttpBody reportWriter, RequestCallback callback) {
        executeRequest(host, paramsMap, reportWriter, 13000, callback);
    }

    public void send(String host, HttpBody temp, RequestCallback callback) {
        executeWithParams(host, buildParams(host, temp), temp, callback);
    }


    public void executeRequest(String url, Params2.ParamsMap paramsMap, HttpBody reportWriter, int timeout, RequestCallback callback) {
        // An empty URL fails at once, on the calling thread, with code -1, and no request is made.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFailure(-1, StringDecoder.decode("3F19060255331805010E","wvuvuvuuu"));
            }
            return;
        }
        Endpoint2 request = new Endpoint2.RequestBuilder().url(url).method(BaseConnection.Method.POST).params(paramsMap).reportWriter(reportWriter).timeout(timeout).build();
        taskRunner.newRequest(request).execute(new ResponseCallback2() {
            @Override
            public void onSuccess(HttpResponse2 response) {
                if (callback == null) {
                    return;
                }
                int statusCode = response.getStatusCode();
                // Only exactly 200 counts as success; a 204, for example, goes to onFailure with
                // that status code and the response text.
                if (statusCode == 200) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(statusCode, response.toString());
                }
            }

            @Override
            public void onFailure(Exception ex) {
                if (callback != null) {
                    // Code -919 marks an exception during the request rather than an HTTP status.
                    callback.onFailure(-919, ex.toString());
                }
            }
        });

    }

    public void requestBase(HttpBody reportWriter, RequestCallback callback) {
        StringBuilder urlSb = new StringBuilder();
        // If setBaseUrl was never called, the URL is just the decoded path, which is non-empty, so
        // the request is still attempted.
        String url = lowerUrl == null ? "" : lowerUrl;
        urlSb.append(url).append(StringDecoder.decode("5900465A161A19131E11", "vvuuuuwuw"));

        send(urlSb.toString(), reportWriter, callback);
    }

    public void configureSsl(HashMap<String, String> users, KeyManager[] clientMgrs) {
        // A null or empty map is ignored, and the current SSL setup stays in place.
        if (users != null && users.size() > 0) {
            taskRunner.setKeyManagers(users, clientMgrs);
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void sendStatus(int status, HttpBody reportWriter, RequestCallback callback) {
        StringBuilder urlSb = new StringBuilder();
        String host = lowerUrl == null ? "" : lowerUrl;
        urlSb.append(host).append(StringDecoder.decode("5800455A041F0704101459041007180503", "wvvuwwwwu"));
        String url = urlSb.toString();
        Params2.ParamsMap paramsMap = buildParams(url, reportWriter);
        // Both entries are added after buildParams, so they override any default or defense entry
        // with the same key.
        paramsMap.put(StringDecoder.decode("07190501220C0512", "wvvuvuuwu"), String.valueOf(status));
        paramsMap.put(StringDecoder.decode("050F131003", "vuwuwwvwv"), String.valueOf(System.currentTimeMillis()));
        executeWithParams(url, paramsMap, reportWriter, callback);
    }

    public void configure(HashMap<String, String> psInfoMap) {
        configureSsl(psInfoMap, null);
    }

    public void addDefaultParams(HashMap<String, String> paramsMap) {
        defaultParams.put(StringDecoder.decode("341A190310180358210E0512","wuwwuvwuu"), StringDecoder.decode("02100F035A061B161E18","vuwwuvwww"));
        // Each call replaces the previous value with a new random UUID.
        defaultParams.put(StringDecoder.decode("061D180610105801041416121F11", "uuwvuuuuv"), UUID.randomUUID().toString());
        defaultParams.put(StringDecoder.decode("1607073F12", "wwwvvwuuu"), "" + RiskTokenManager2.getInstance().getRiskStatus());
        // Caller entries go in last and overwrite the fixed entries put just above.
        if (paramsMap != null && !paramsMap.isEmpty()) {
            defaultParams.putAll(paramsMap);
        }

    }
}
