package com.ixbevo.network.gateway.processor.body;

import androidx.annotation.NonNull;

import com.ixbevo.network.gateway.internal.NetworkResponse;
import com.ixbevo.network.gateway.internal.RequestConfig;
import com.ixbevo.network.gateway.internal.ResponseBody2;

import java.io.IOException;

import retrofit2.adapter.rxjava2.GatewayRequestBody;

/**
 * Each implementation may rewrite the outgoing body into the RequestConfig and may replace the
 * response body. RnBodyProcessor leaves responses as they are.
 */
public interface BodyProcessor {
    /**
     * 对请求体进行加工
     *
     * @param requestConfig 请求所需数据的保存类
     * @param typedBody     请求体
     * @throws IOException 加工失败抛出异常
     */
    void processRequestBody(@NonNull RequestConfig requestConfig, @NonNull GatewayRequestBody typedBody) throws IOException;

    /**
     * 对响应体进行处理，得到最终返回的响应体
     *
     * @param gatewayResponse 网关响应包裹类
     * @param responseBody    响应体
     */
    void processResponseBody(@NonNull NetworkResponse gatewayResponse, @NonNull ResponseBody2 responseBody);
}
