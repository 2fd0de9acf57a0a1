/*
 * Fetches endpoint configuration by POSTing a signed JSON body to an api/v1/configs URL with
 * OkHttp, and decides what to do after a failure. requestEndpointData picks a base URL from the
 * stored API domain list or from an environment-derived default, builds the body with
 * generateHeader, and enqueues the call with a callback that reports to the inner listener. The
 * fields networkFailCount, apiRetryCount and domainState are shared between a request and the
 * listener's onFailure. onFailure uses them to retry the same domain, move to the next domain, or
 * fall back to the regular interval through scheduleRetry or scheduleNextRequest.
 */
package com.dalveren.sz.endpoint.endpointservice;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.google.android.play.core.splitinstall.o0;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.dalveren.leego.packagemanager.ResultDispatchTask;
import com.dalveren.sz.endpoint.EndpointInitializer;
import com.dalveren.sz.endpoint.EndpointRegistry;
import com.dalveren.sz.endpoint.endpointservice.config.EndpointConfigCache;
import com.dalveren.sz.endpoint.endpointservice.manager.LegacyConfigManager;
import com.dalveren.sz.endpoint.endpointservice.model.EndRetriverCache;
import com.dalveren.sz.endpoint.endpointservice.model.MMSImgData;
import com.dalveren.sz.endpoint.endpointservice.modelV2.EndpointConfig;
import com.dalveren.sz.endpoint.endpointservice.utils.CpuInfo;
import com.dalveren.sz.mmsendpointcommon.env.EnvConfig;
import com.dalveren.sz.mmsendpointcommon.env.UserInfo2;
import com.dalveren.sz.mmsendpointcommon.env.util.EndpointUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Dns;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class EndpointConfigRequester {

    /**
     * Told of failure by scheduleNextRequest only when no cached data exists; it may be null and
     * is checked before use.
     */
    public EndPointRequest.ResultListener2 listener;
    /**
     * Failures on the current domain when a domain list is loaded, otherwise failures overall; it
     * is the fail count passed to a request when there is no domain list.
     */
    public int networkFailCount;
    /**
     * Retries summed across all domains of one cycle; used as the delay multiplier and fail count
     * when a domain list is loaded.
     */
    public int apiRetryCount;
    /**
     * Holds the loaded domain pair (currentDomain) and the index of the domain being tried
     * (domainAttempt).
     */
    public EndPointRequest domainState;

    public EndpointConfigRequester() {
        networkFailCount = 0;
        apiRetryCount = 0;
        domainState = new EndPointRequest();
    }

    /**
     * 按失败次数乘以配置的重试间隔，延迟执行下次请求
     *
     * @param retryCount 重试的次数，用于计算需要延迟多长时间执行下次请求
     */
    public static void scheduleRetry(EndpointConfigRequester requester, int retryCount) {
        // Delay grows linearly with the retry number, for example retry 3 with a period of 5000
        // gives 15000.
        long delay = (long) retryCount * EndRetriverCache.getInstance().getNetworkFailRetryPeriod();
        o0.n();
        EndPointServiceManager.getInstance().scheduleAfter(delay);
    }

    /**
     * 按配置的间隔时间安排下次请求；没有缓存数据时先通知监听失败
     */
    public static void scheduleNextRequest(EndpointConfigRequester requester) {
        // With cached data present the failure is not reported and only the next regular poll is
        // scheduled.
        if (EndRetriverCache.getInstance().getCacheData() == null) {
            EndPointRequest.ResultListener2 listener = requester.listener;
            if (listener != null) {
                listener.onFailure();
            }
        }
        long delay = EndRetriverCache.getInstance().getIntervalTime();
        o0.n();
        EndPointServiceManager.getInstance().scheduleAfter(delay);
    }

    /**
     * 执行请求
     *
     * @param trigger 触发来源，交给响应回调
     */
    public final void requestEndpointData(int trigger) {
        o0.q();
        // Without a network the method returns before setting any flag or scheduling anything, so
        // no retry chain starts from here.
        boolean canRequest = com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils.isNetworkConnected();
        if (!canRequest) {
            return;
        }

        // A request already marked in flight makes this call return, so requests never overlap.
        if (EndRetriverCache.getInstance().isInRequestingEndPointData()) {
            o0.q();
            return;
        }
        // A UUID without dashes, 32 hex characters, also used inside the signature.
        String requestId = UUID.randomUUID().toString().replaceAll("-", "");
        int biz = 101;
        /*
         * 加密字段
         * 加密规则 MD5 ( ${nonce} + "@" + ${requestId}+ "@" + ${biz} + "@" + 固定标识 + "@" + ${timestamp} )
         * 各个字段以 - 链接
         * MD5 16进制输出
         */
        String bodyString = generateHeader(biz, requestId);

        EndpointConfigRequestListener requestListener = new EndpointConfigRequestListener();

        // Zero means the first attempt of a cycle; during retries the counter is non-zero, so the
        // domain config is not reloaded mid-cycle.
        int currentFailCount = domainState.hasDomainList() ? apiRetryCount : networkFailCount;
        o0.q();
        // Set before the call is enqueued so a second call arriving meanwhile is rejected.
        EndRetriverCache.getInstance().setInRequestingEndPointData(true);
        long requestStartTimestamp = System.currentTimeMillis();
        o0.q();
        // noCache stops OkHttp from accepting an unvalidated cached response.
        CacheControl cacheControl = new CacheControl.Builder().noCache().build();
        Request.Builder requestBuilder = new Request.Builder();
        // 第一次请求时重新读取域名配置
        if (currentFailCount == 0) {
            // Reload the domain list and start at its first entry; a null result sends this
            // request to the default host below.
            domainState.currentDomain = loadApiDomainConfig();
            domainState.domainAttempt = 0;
        }
        Pair domainPair = domainState.currentDomain;
        int domainIndex = domainState.domainAttempt;
        EndpointConfig.Domain domain;
        String baseUrl;
        String hostDomain;
        // Falls back to the default host if the pair, its APIDomain, or the domain at
        // domainAttempt is null.
        if (domainPair != null && domainPair.first != null
                && (domain = ((EndpointConfig.APIDomain) domainPair.first).getDomain(domainIndex)) != null) {
            // Without headerHost the domain itself goes into the URL and no DNS override is
            // installed.
            if (TextUtils.isEmpty(domain.headerHost)) {
                baseUrl = "https://" + domain.domain + "/";
                hostDomain = null;
            } else {
                // 通过 headerHost 访问，DNS 解析到 domain
                baseUrl = "https://" + domain.headerHost + "/";
                // A non-null hostDomain makes the code below install HostOverrideDns for this
                // call.
                hostDomain = domain.domain;
            }
        } else {
            String suffix = EndpointUtils.getEnvDomainSuffix();
            baseUrl = !TextUtils.isEmpty(suffix) ? "https://" + "endpoint.mms" + "." + suffix + "/"
                    : "https://endpoint.mms.northwind.example/";
            hostDomain = null;
        }
        Objects.toString(domainPair);
        o0.q();
        String url = baseUrl + "api/v1/configs";
        o0.q();
        Pair<String, String> urlAndHost = new Pair<>(url, hostDomain);
        requestBuilder.url(urlAndHost.first);
        requestBuilder.cacheControl(cacheControl);
        requestBuilder.post(RequestBody.create(EndPointRequest.jsonMediaType, bodyString));
        Request request = requestBuilder.build();
        // The shared client is reused when set; otherwise a new one with 30-second connect, read
        // and write timeouts is built for this call.
        OkHttpClient client = EnvConfig.endpointClients.httpClient;
        if (client == null) {
            OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
            TimeUnit unit = TimeUnit.SECONDS;
            client = clientBuilder.connectTimeout(30L, unit).readTimeout(30L, unit).writeTimeout(30L, unit).build();
        }
        // Only calls with a hostDomain get a derived client, whose Dns wraps the client's existing
        // Dns with the URL and hostDomain pair.
        if (!TextUtils.isEmpty(urlAndHost.second)) {
            OkHttpClient.Builder clientBuilder = client.newBuilder();
            Dns dns = client.dns();
            clientBuilder.dns(new HostOverrideDns(urlAndHost, dns));
            client = clientBuilder.build();
        }
        // The callback gets the domain state, start time, fail count, trigger and listener; the
        // result arrives asynchronously on OkHttp's dispatcher.
        client.newCall(request).enqueue(new EndPointRequestCallback(domainState, requestStartTimestamp,
                currentFailCount, trigger, requestListener));
    }

    /**
     * 读取本地保存的域名配置；第一个域名与当前环境不符时返回 null，缺少默认域名时补上
     */
    private static Pair loadApiDomainConfig() {
        // Any parsing or lookup error is caught and yields null, the same as a config without API
        // domains.
        try {
            String endpointJson = EndpointRegistry.getInstance().getEndpoint("endpoint");
            EndpointConfig config = new Gson().fromJson(endpointJson, EndpointConfig.class);
            if (config != null && config.hasAPIDomain()) {
                String defaultDomain = EndpointUtils.getEndpointHost();
                boolean containsDefault = false;
                boolean isFirst = true;
                for (EndpointConfig.Domain domain : config.data.apiDomain.list) {
                    if (isFirst) {
                        // Only the first entry is checked; if it belongs to another environment
                        // the whole list is discarded.
                        if (isDomainOfOtherEnv(domain)) {
                            return null;
                        }
                        isFirst = false;
                    }
                    // The loop stops at the first entry that matches the default host.
                    if (TextUtils.equals(defaultDomain, domain.domain)) {
                        containsDefault = true;
                        break;
                    }
                }
                // The default host is appended at the end of the list, so it is tried last; the
                // Domain added has no headerHost.
                if (!containsDefault) {
                    EndpointConfig.Domain domain = new EndpointConfig.Domain();
                    domain.domain = defaultDomain;
                    config.data.apiDomain.list.add(domain);
                }
                // Returns the API domain list paired with the config's abTest value.
                return new Pair<>(config.data.apiDomain, config.abTest);
            }
        } catch (Throwable e) {
            e.toString();
            o0.n();
        }
        return null;
    }

    /**
     * Checks headerHost when set, else domain; an empty host or environment keeps the domain.
     */
    private static boolean isDomainOfOtherEnv(EndpointConfig.Domain domain) {
        String env = EnvConfig.countryInfo.getEnvString();
        String host = TextUtils.isEmpty(domain.headerHost) ? domain.domain : domain.headerHost;
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(env)) {
            return false;
        }
        // Outside "live" the host must contain the environment name, for example env "test" keeps
        // "api.test.x" but rejects "api.x".
        if (!env.equals("live")) {
            return !host.contains(env);
        }
        // In "live", hosts containing staging, uat or test are rejected.
        return host.contains("staging") || host.contains("uat") || host.contains("test");
    }

    /**
     * Inner, non-static class, so it reads and updates the enclosing requester's counters and
     * domain state.
     */
    class EndpointConfigRequestListener implements EndPointRequest.ResultListener2 {

        @Override
        public void onResult(final int domainHit, final MMSImgData mmsImgData) {

            // 解析数据，获取结果。
            if (mmsImgData == null) {
                // Null data ends the cycle silently, with no retry and no failure callback.
                o0.n();
                return;
            }
            new Gson().toJson(mmsImgData).toString();
            o0.q();

            // Result handling runs on the shared executor rather than on the network callback
            // thread.
            EnvConfig.endpointClients.executor.submit(
                    new ResultDispatchTask(this, domainHit, mmsImgData, 1));
        }

        /**
         * 失败的时候，更新 apiRetryCount 并重试
         */
        @Override
        public void onFailure() {

            // Trace with singleRetryCnt 2 and two domains: domain 0 fails with counts (1,1), then
            // (2,2); next failure moves to domain 1 with counts (0,3), then (1,4), (2,5); the next
            // failure makes domainAttempt 2, resets everything and waits the regular interval.
            if (domainState.hasDomainList()) {
                int apiDomainRetryCount = domainState.currentDomain.first.singleRetryCnt;
                int domainSize = domainState.currentDomain.first.list.size();
                int apiRetryCountTmp = apiRetryCount;
                int networkFailCountTmp = networkFailCount;
                int domainAttempt = domainState.domainAttempt;
                o0.n();
                // An attempt index already past the list ends the cycle at once.
                if (domainState.domainAttempt < domainSize) {
                    // 判断单域名重试，否则切换域名
                    if (networkFailCount < apiDomainRetryCount) {
                        networkFailCount += 1;
                        apiRetryCount += 1;
                        scheduleRetry(EndpointConfigRequester.this, apiRetryCount);
                    } else {
                        domainState.domainAttempt += 1;
                        if (domainState.domainAttempt < domainSize) {
                            networkFailCount = 0;
                            apiRetryCount += 1;
                            scheduleRetry(EndpointConfigRequester.this, apiRetryCount);
                        } else {
                            networkFailCount = 0;
                            apiRetryCount = 0;
                            domainState.domainAttempt = 0;
                            scheduleNextRequest(EndpointConfigRequester.this);
                        }
                    }
                } else {
                    networkFailCount = 0;
                    apiRetryCount = 0;
                    domainState.domainAttempt = 0;
                    scheduleNextRequest(EndpointConfigRequester.this);
                }
            } else {
                // 单域名
                o0.n();
                // Single domain: up to getNetworkFailRetryCount retries with delays 1, 2, 3 times
                // the period, then the counter resets and the regular interval applies.
                if (networkFailCount < EndRetriverCache.getInstance().getNetworkFailRetryCount()) {
                    networkFailCount += 1;
                    scheduleRetry(EndpointConfigRequester.this, networkFailCount);
                } else {
                    networkFailCount = 0;
                    scheduleNextRequest(EndpointConfigRequester.this);
                }
            }
        }

    }

    /**
     * 生成请求体，包含鉴权的 _header 和 md5s
     *
     * @return 请求体 JSON
     */
    private String generateHeader(int biz, String requestId) {

        // Builds the body {"_header": ..., "md5s": ...} and returns it as JSON.
        Map<String, Object> _header = new HashMap<>();
        _header.put("version", 1);
        _header.put("biz", biz);
        // Timestamp in seconds, used in both the signed string and the sign field.
        long ts = System.currentTimeMillis() / 1000;

        _header.put("request_id", requestId);

        // sign , nonce:6位随机字符（a-z 0-9）
        String sign;
        String nonce = "";
        // choose from a-z 0-9
        String baseString = "0123456789qwertyuiopasdfghjklzxcvbnm";
        Random rand = new Random();
        int length = baseString.length();
        StringBuilder stringBuilder = new StringBuilder(6);
        for (int i = 0; i < 6; i++) {
            stringBuilder.append(baseString.charAt(rand.nextInt(length)));
        }
        nonce = stringBuilder.toString();
        // Fields joined by "@" with a fixed tag before the timestamp.
        String signString = nonce + "@" + requestId + "@" + biz + "@" + "northwind" + "@" + ts;
        String md5_md5String = "";
        if (!TextUtils.isEmpty(signString)) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                byte[] bytes = md5.digest(signString.getBytes());
                // Each byte is masked to 0..255 and padded to two hex digits, for example -1 gives
                // "ff" and 10 gives "0a", so 16 bytes make 32 characters.
                for (byte b : bytes) {
                    String s = Integer.toHexString(b & 255);
                    if (s.length() == 1) {
                        s = "0".concat(s);
                    }
                    md5_md5String += s;
                }
                md5_md5String = md5_md5String.toLowerCase();

            } catch (NoSuchAlgorithmException ignored) {

            }
        }

        // For example "a1b2c3-<32 hex>-1000"; if MD5 is unavailable the middle part is empty.
        sign = nonce + "-" + md5_md5String + "-" + ts;
        _header.put("sign", sign);

        _header.put("sdk_version", "1.0");
        _header.put("os_type", 0);
        UserInfo2 userInfo = EnvConfig.userInfo;
        // A uid of -1 is sent as 0.
        _header.put("uid", userInfo.uid != -1L ? userInfo.uid : 0L);
        _header.put("app_version", TextUtils.isEmpty(userInfo.appVersion) ? "2" : userInfo.appVersion);
        // device_id
        _header.put("device_id", TextUtils.isEmpty(userInfo.appDeviceId) ? "" : userInfo.appDeviceId);
        // os_version
        _header.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
        _header.put("platform", 1);
        _header.put("support_sdk", "0,1,2");
        // android 整机信息
        _header.put("device_model", Build.BRAND + " " + Build.DEVICE);
        _header.put("cpu_model", CpuInfo.getCpuHardware());

        // putAll replaces any earlier _header keys with the same name, so cached configs take
        // precedence.
        _header.putAll(EndpointConfigCache.getConfigs());

        // The network type is optional; without a context or on an exception the key is simply
        // absent.
        try {
            Context appContext = EndpointInitializer.appContext;
            if (appContext != null) {
                _header.put("network", com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils.getNetworkType(appContext));
            }
        } catch (Exception e) {
        }

        Gson gson = new GsonBuilder().create();

        Map<String, Object> body = new HashMap<>();
        body.put("_header", _header);

        Map<String, String> md5s = new HashMap<>();

        // 已保存的 md5s 是一个 JSON 对象
        String md5sJsonString = LegacyConfigManager.getInstance().getConfigValue("md5s");
        if (!TextUtils.isEmpty(md5sJsonString)) {
            try {
                JSONObject jsonObject = new JSONObject(md5sJsonString);
                Iterator<String> md5sKeys = jsonObject.keys();
                while (md5sKeys.hasNext()) {
                    String oneKey = md5sKeys.next();
                    if (!TextUtils.isEmpty(oneKey)) {
                        md5s.put(oneKey, jsonObject.optString(oneKey));
                    }
                }
            } catch (Throwable ignored) {
            }
        }
        md5s.toString();
        body.put("md5s", md5s);

        // The returned string is sent unchanged as the POST body.
        return gson.toJson(body);
    }

}
