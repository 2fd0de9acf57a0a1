/*
 * Handles the gateway reply to one template-data request. On error and on success it first removes
 * the template key from the cache's pending set, so the key no longer counts as in flight whatever
 * the outcome. Non-blank data is then stored in the cache under the flow id. The caller is told
 * the outcome as (ok, code).
 */
package com.dalveren.app.dynamic.template;

import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.dynamo.template.download.TemplateDataCallback;
import com.ixbevo.network.gateway.api.GatewayCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.Nullable;

/** @noinspection ALL*/
public final class TemplateRequestCallback implements GatewayCallback<String> {
	/**
	 * Receives (true, 0) once data is stored; otherwise it receives false with the gateway error
	 * code or with 7001.
	 */
	public final Function2<Boolean, Integer, Unit> callback;
	public final String templateKey;
	public final DynamoTemplateImpl templateCache;
	public final String flowId;

	@Override
	public void onError(int errCode, @Nullable String errMsg, @Nullable String errData) {
		Logger2.info("SppDynamoTemplateImpl", "flowId=" + this.flowId + " requestTemplateData fail errCode=" + errCode + " errMsg=" + errMsg + ",errData=" + errData);
		DynamoTemplateImpl cache = this.templateCache;
		String key = this.templateKey;
		cache.pendingKeys.remove(key);
		Logger2.info("SppDynamoTemplateImpl", "requestTemplateData remove key =" + key);
		this.callback.invoke(false, errCode);
	}

	@Override
	public void onSuccess(String response) {
		String data = response;
		Logger2.debug("SppDynamoTemplateImpl", "flowId=" + this.flowId + " requestTemplateData result=" + data);
		this.templateCache.pendingKeys.remove(this.templateKey);
		Logger2.info("SppDynamoTemplateImpl", "requestTemplateData remove key =" + this.templateKey);
		// A null, empty or whitespace-only response counts as failure. For example, "  " is not
		// stored and the callback gets (false, 7001).
		boolean hasData = data != null && !StringsKt.isBlank(data);
		if (hasData) {
			this.templateCache.templateDataByFlowId.put(this.flowId, data);
			this.callback.invoke(true, 0);
		} else {
			this.callback.invoke(false, 7001);
		}
	}

	public TemplateRequestCallback(String flowId, DynamoTemplateImpl templateCache, String templateKey, TemplateDataCallback callback) {
		this.flowId = flowId;
		this.templateCache = templateCache;
		this.templateKey = templateKey;
		this.callback = callback;
	}
}
