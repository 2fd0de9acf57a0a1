/*
 * Sends a request from dynamic page code through the gateway dispatcher. It is always a POST to
 * the given path, with the given headers and body as the request data, and it expects a String
 * response. The result comes back through FunctionResultCallback as a single (code, text) call.
 */
package com.dalveren.app.dynamic.wrapper;

import android.content.Context;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.basesdk.network.GatewayDispatcher;
import com.ixbevo.dynamic.actions.DebouncedFetchCallback;
import com.ixbevo.network.gateway.api.GatewayRequest;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/** @noinspection unused*/
public final class DynamicNetworkFetcher {
	public final void fetch(@NotNull Context context, @NotNull String path, @NotNull HashMap headers, @NotNull String data, @NotNull DebouncedFetchCallback callback) {
		// Each call writes the whole request, including its headers and body, to the info log.
		Logger2.info("DynamicNetwork", "Network fetch context: " + context + ", path: " + path + ", headers: " + headers + ", data: " + data + ", callback: " + callback);
		GatewayRequest.Builder builder = new GatewayRequest.Builder<>();
		builder.setHeaders(headers);
		builder.body = data;
		builder.method = "POST";
		builder.url = path;
		builder.responseType = String.class;

		GatewayDispatcher dispatcher = GatewayDispatcher.Companion.getInstance();
		GatewayRequest request = builder.build();
		dispatcher.send(new FunctionResultCallback(callback), request);
	}

	@NotNull
	public static final DynamicNetworkFetcher INSTANCE;

	static {
		DynamicNetworkFetcher fetcher = new DynamicNetworkFetcher();
		INSTANCE = fetcher;
	}
}
