/*
 * Decides for each path whether a POST body is sent encrypted, and learns that choice from the
 * server. The set of encrypted paths lives in the shared LocalConfigManager and is read and
 * changed only while holding its lock; requests to paths in the set go through
 * createEncryptRequest, and their replies are decrypted with the same key and IV. After a
 * successful call the X-Resp-Code header can flip the choice: 100080 adds the path and resends
 * encrypted, 100081 removes it and resends the original bytes, and the new set is saved for later
 * requests. Within one call there is at most one such resend.
 */
package com.ixbevo.network.gateway.interceptor.impl;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.api.GatewayManager;
import com.ixbevo.network.gateway.interceptor.GatewayInterceptor;
import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RealNetworkInterceptorChain;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.internal.ResponseBody2;
import com.ixbevo.network.gateway.manager.LocalConfigHolder;
import com.ixbevo.network.gateway.manager.LocalConfigManager;
import com.ixbevo.network.gateway.util.GatewayLogger;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class DataEncryptInterceptor implements GatewayInterceptor {
    public static final String TAG = "DataEncryptInternalInterceptor";
    private static final String METHOD_POST = "post";


    /**
     * Business codes read from X-Resp-Code: the first leads to an encrypted resend, the second to
     * a plain one.
     */
    private static final int CODE_ENCRYPT = 100080;
    private static final int CODE_NO_ENCRYPT = 100081;

    /**
     * Global config key; any value other than "true" turns off the check for an already encrypted
     * body, and an absent key counts as "true".
     */
    private static final String KEY_CHECK_DUPLICATE_ENCRYPT_ENABLE = "check_duplicate_encrypt";
    private static final String RESP_HEADER_BIZ_CODE = "X-Resp-Code";

    @NonNull
    @Override
    @SuppressLint("LongLogTag")
    public NetworkResponse intercept2(@NonNull  RealNetworkInterceptorChain chain) throws IOException {
        RequestConfig request = chain.request;
        // Requests without a url or interceptor type pass through untouched.
        if (request.url == null || request.interceptorType == null) {
            return chain.proceed(request);
        }

        request = new RequestConfig.Builder(request).build();
        retrofit2.adapter.rxjava2.GatewayRequestBody body = request.body;
        if (body == null) {
            return chain.proceed(request);
        }
        // copyRequest is the same object as request, not a copy; the plain resend below uses this
        // name.
        RequestConfig copyRequest = request;
        // Gives the request its own body object with the same bytes and second field, so later
        // writes to body.a change this object, not the body the request held before.
        copyRequest.body = new retrofit2.adapter.rxjava2.GatewayRequestBody((byte[]) body.a, (String) body.b);
        // Only POST bodies are encrypted; other methods go through once, without the code check
        // below.
        if (!METHOD_POST.equalsIgnoreCase(request.method)) {
            return chain.proceed(request);
        }
        // Keeps the plain bytes so either resend below can put them back after encryption replaced
        // body.a.
        byte[] originRequestBody = (byte[])body.a;
        if (originRequestBody == null) {
            return chain.proceed(request);
        }

        // baseUrl is the key looked up in the encrypted path set.
        String path = request.baseUrl;
        LocalConfigManager configManager = LocalConfigHolder.Holder.INSTANCE.configManager;
        boolean isNeedEncrypt;
        // Every read and change of the set happens under the manager's lock and after
        // ensureLoaded.
        synchronized (configManager) {
            configManager.ensureLoaded();
            isNeedEncrypt = configManager.encryptPaths.contains(path);
        }

        AesGcmUtil.EncryptHolder encryptHolder = null;
        NetworkResponse response = null;
        if (isNeedEncrypt) {
            // 直接加密
            encryptHolder = createEncryptRequest(request,request.body);
            response = chain.proceed((RequestConfig) encryptHolder.context.body);
            if (encryptHolder.context.encrypted) {
                decryptResponse(response, encryptHolder);
            }
        } else {
            response = chain.proceed(request);
        }
        // An unsuccessful response is returned as it is, without reading the code header.
        if (!response.isSuccessful()) {
            return response;
        }

        String businessCodeStr = response.getHeader(RESP_HEADER_BIZ_CODE);
   int businessCode= 0;
        try {
            // A missing or non-numeric header makes parseInt throw; the code then stays 0 and the
            // switch does nothing, e.g. a null header is only logged and the response returned.
            businessCode = Integer.parseInt(businessCodeStr);
        } catch (Exception e) {
            GatewayLogger.error(TAG, "parse businessCodeStr err businessCodeStr=" + businessCodeStr);
        }
        if (businessCode != 0 && isNeedEncrypt) {
            GatewayLogger.info(TAG, "code=" + businessCode + ",msg=" + response.contentType);
        }
        switch (businessCode) {
            case CODE_ENCRYPT:
                /**
                 * 加密重试
                 */
                {
                    // 不需要加密转换为加密
                    GatewayLogger.info(TAG, "错误码 100080 ,需要加密 path=" + request.baseUrl);
                    LocalConfigManager manager = LocalConfigHolder.Holder.INSTANCE.configManager;
                    synchronized (manager) {
                        manager.ensureLoaded();
                        // add returns false when the path was already present, so the file is
                        // saved only when the set changed; a failed save is logged and the resend
                        // still goes ahead.
                        if (manager.encryptPaths.add(path)) {
                            try {
                                manager.save();
                            } catch (Throwable e) {
                                GatewayLogger.logException("LocalConfigManager", e);
                            }
                        }
                    }
                    // 加密请求
                    request.body.a = originRequestBody;
                    if (request.fallbackBody != null) {
                        request.fallbackBody.a = originRequestBody;
                    }
                    // A fresh key and IV are made for this resend and replace the earlier holder,
                    // so decryption uses the matching pair.
                    encryptHolder = createEncryptRequest(request,request.body);
                    // The resend's code header is only logged; a second 100080 does not start
                    // another round.
                    response = chain.proceed((RequestConfig) encryptHolder.context.body);
                    if (encryptHolder.context.encrypted) {
                        // 处理解密
                        decryptResponse(response, encryptHolder);
                        GatewayLogger.info(
                                TAG,
                                "重加密后 businessCode="
                                        + response.getHeader(RESP_HEADER_BIZ_CODE));
                    }
                    break;
                }
            case CODE_NO_ENCRYPT:
                /**
                 * 未加密重试
                 */
                {
                    GatewayLogger.info(TAG, "错误码 100081 不需要加密 path=" + request.baseUrl);
                    LocalConfigManager manager = LocalConfigHolder.Holder.INSTANCE.configManager;
                    synchronized (manager) {
                        manager.ensureLoaded();
                        // remove returns false when the path was not in the set, so an unchanged
                        // set is not saved.
                        if (manager.encryptPaths.remove(path)) {
                            try {
                                manager.save();
                            } catch (Throwable e) {
                                GatewayLogger.logException("LocalConfigManager", e);
                            }
                        }
                    }
                    GatewayLogger.info(
                            TAG,
                            "重新设置原始请求Body content="
                                    + new String(originRequestBody, StandardCharsets.UTF_8));
                    // 重试


                    copyRequest.body.a =originRequestBody;
                    if (copyRequest.fallbackBody != null) {
                        copyRequest.fallbackBody.a =originRequestBody;
                    }
                    // Sent with no decryption step; its code header is only logged.
                    response =  chain.proceed(copyRequest);
                    GatewayLogger.info(
                            TAG, "重新设置原始请求后 businessCode=" + response.getHeader(RESP_HEADER_BIZ_CODE));
                    break;
                }
            default:
                break;
        }
        return response;
    }

    /**
     * 加密请求
     */
    @SuppressLint("LongLogTag")
    @NonNull
    public static AesGcmUtil.EncryptHolder createEncryptRequest(RequestConfig request, retrofit2.adapter.rxjava2.GatewayRequestBody requestBody) throws IOException {
        // The context starts as the unchanged request with encrypted false, and each early return
        // hands that back, so the caller sends the plain body when the method is not POST, the
        // body is not JSON, it has no data object, it is already encrypted, or encryption throws.
        String method = request.method;
        JSONObject requestBodyJson = null;
        AesGcmUtil.EncryptHolder.EncryptContext encryptContext = new AesGcmUtil.EncryptHolder.EncryptContext();
        encryptContext.body = request;
        encryptContext.encrypted = false;
        if (!METHOD_POST.equalsIgnoreCase(method)) {
            GatewayLogger.info(TAG, "createEncrytRequest not post ,method = " + method);
            // 方式不是 POST 直接返回
            return  new AesGcmUtil.EncryptHolder(encryptContext);
        }
        JSONObject data = null;
        try {
            requestBodyJson =
                    new JSONObject(new String((byte[]) requestBody.a,StandardCharsets.UTF_8));
            data = requestBodyJson.getJSONObject("data");
            if (data == null) {
                GatewayLogger.error(TAG, "requestBody no data");
                return  new AesGcmUtil.EncryptHolder(encryptContext);
            }
            // A body whose data already holds all four encrypt_info fields comes back with
            // encrypted false, so it is not wrapped twice and its reply is not decrypted here.
            AesGcmUtil.EncryptHolder cached = checkRequestHasEncrypt(encryptContext, data);
            if (cached != null) {
                // 避免重复加密 返回当前对象即可
                GatewayLogger.info(TAG, "request body has been encrypt return origin request");
                return cached;
            }
        } catch (Exception e) {
            GatewayLogger.error(TAG, "createEncrytRequest JSONException err->" + e.getMessage());
            // 解析失败 直接返回
            return new AesGcmUtil.EncryptHolder(encryptContext);
        }

        try {
            // Changes requestBodyJson in place, swapping data for encrypt_info, before it is
            // written back as bytes.
            AesGcmUtil.AesParams aesParams = AesGcmUtil.encryptRequest(requestBodyJson, data);
            byte[] byteArray =  requestBodyJson.toString().
                    getBytes(StandardCharsets.UTF_8);
            if (byteArray == null) {
                byteArray = new byte[0];
            }
           // Writes the encrypted JSON into the body passed in and into fallbackBody, so both
           // carry the same ciphertext.
           requestBody.a =byteArray;
            if (request.fallbackBody != null) {
                request.fallbackBody.a =byteArray;
            }
            encryptContext.body = request;
            // Only this path sets encrypted true and stores the key and IV that decryptResponse
            // needs.
            encryptContext.encrypted = true;
            encryptContext.key = aesParams.key;
            encryptContext.iv = aesParams.iv;
            return new AesGcmUtil.EncryptHolder(encryptContext);
        } catch (Exception e) {
            GatewayLogger.error(TAG, "createEncrytRequest encrypt err->" + e.getMessage());
            // 加密失败直接返回
            return  new AesGcmUtil.EncryptHolder(encryptContext);
        }
    }
    /**
     * 检查请求是否进行过加密
     */

    public static AesGcmUtil.EncryptHolder<RequestConfig> checkRequestHasEncrypt(AesGcmUtil.EncryptHolder.EncryptContext<RequestConfig> context, JSONObject originData) {

        try {
            // The toggle is read from the global config on every call.
            boolean checkDuplicateEncryptEnable =
                    "true".equals(
                            GatewayManager.Companion.getInstance().getGlobalConfig().config.getString(
                                    KEY_CHECK_DUPLICATE_ENCRYPT_ENABLE, "true"));
            if (!checkDuplicateEncryptEnable) {
                // 未开启检查直接返回null
                GatewayLogger.info(
                        TAG, "check_duplicate_encrypt toggle false");
                return null;
            }
            GatewayLogger.info(
                    TAG, "check_duplicate_encrypt toggle true");



            // Returns null, meaning not yet encrypted, unless encrypt_info has all four fields
            // encryptRequest writes; e.g. an object with only random counts as not encrypted.
            if (!originData.has("encrypt_info")) {
                return null;
            }
            JSONObject encryptInfo = originData.getJSONObject("encrypt_info");
            if (!(encryptInfo.has("public_key_index") && encryptInfo.has("random") && encryptInfo.has("encrypt_key") && encryptInfo.has("encrypt_data"))) {
                // 没有加密参数
                return null;
            }
            GatewayLogger.info(TAG, "request body has been encrypt");
            // The holder wraps the caller's context, whose encrypted flag stays false.
            return   new AesGcmUtil.EncryptHolder<>(context);
        } catch (Exception e) {
            // Any exception, including one from reading the toggle, counts as not encrypted, so
            // the body then gets encrypted.
            GatewayLogger.error(TAG, "checkRequestHasEncrypt err " + e.getMessage());
            // 异常也直接返回null
            return null;
        }
    }
    /**
     * 解密返回body
     */
    @NonNull
    public static void decryptResponse(@NonNull NetworkResponse gatewayResponse, AesGcmUtil.EncryptHolder encryptHolder) throws IOException {
        // With no body there is nothing to decrypt, and the response is left as it is.
        ResponseBody2 responseBody = gatewayResponse.body;
        if (responseBody == null) {
            return;
        }
        // The body string is read once and also goes into the failure log below.
        String responseBodyStr = responseBody.asString();
        JSONObject result = null;
        try {
            AesGcmUtil.EncryptHolder.EncryptContext context = encryptHolder.context;
            byte[] iv = context.iv;
            result = AesGcmUtil.decryptResponse(responseBodyStr, context.key, iv);
                // The decrypted JSON becomes the new body, keeping the old content type and
                // charset; on any exception the error is logged and the encrypted body stays in
                // place.
                gatewayResponse.body= new ResponseBody2(result.toString().getBytes(StandardCharsets.UTF_8), responseBody.contentType, responseBody.charset);
        } catch (Exception e) {
            GatewayLogger.error(
                    TAG, "parse response Exception e=" + e.getMessage() + "responseBody=" + responseBodyStr);
        }
    }
}
