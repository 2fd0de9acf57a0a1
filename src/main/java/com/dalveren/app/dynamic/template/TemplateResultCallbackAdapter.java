/*
 * Lets a template-list callback stand in wherever a gateway callback for a template download
 * response is needed. Errors pass through with their code, message and data unchanged. A
 * successful response is handed on as it is.
 */
package com.dalveren.app.dynamic.template;

import com.ixbevo.dynamo.template.download.TemplateListCallback;
import com.ixbevo.dynamo.template.download.bean.TemplateDownloadResponse;
import com.ixbevo.dynamo.template.interv.TemplateCallback;
import com.ixbevo.network.gateway.api.GatewayCallback;

import org.jetbrains.annotations.Nullable;

public final class TemplateResultCallbackAdapter implements GatewayCallback<TemplateDownloadResponse> {
   public final TemplateCallback delegate;

   public TemplateResultCallbackAdapter(TemplateListCallback delegate) {
	  super();
	  this.delegate = delegate;
   }

   @Override
   public void onError(int errorCode, @Nullable String message, @Nullable String data) {
	  this.delegate.onError(errorCode, message, data);
   }

   @Override
   public void onSuccess(TemplateDownloadResponse s) {
	  this.delegate.onSuccess(s);
   }
}
