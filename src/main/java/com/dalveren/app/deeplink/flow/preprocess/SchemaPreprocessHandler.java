/*
 * Asks DeepLinkSchemaOptimizer for a rewritten URI. A null result means the original request
 * continues unchanged. Otherwise a new request is built around a copy of the intent carrying the
 * new data, so later handlers see the rewritten link while originUri still holds the original.
 */
package com.dalveren.app.deeplink.flow.preprocess;

import android.content.Intent;
import android.net.Uri;

import com.dalveren.app.deeplink.DeepLinkSchemaOptimizer;
import com.dalveren.app.deeplink.flow.DeepLinkRequest;
import com.dalveren.app.deeplink.flow.DeepLinkResult;
import com.dalveren.app.deeplink.flow.FlowHandler;
import com.dalveren.app.deeplink.flow.HandlerChain;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

/**
 * SchemaPreprocessHandler - Schema预处理Handler
 * 
 * 若得到预处理后的URI，则以新URI继续传递给下一个handler。
 */
public final class SchemaPreprocessHandler implements FlowHandler {
    
    @Override
    @NotNull
    public final DeepLinkResult handle(@NotNull DeepLinkRequest request, @NotNull HandlerChain chain) {
        Uri newUri = DeepLinkSchemaOptimizer.optimizeSchema(request.uri);
        
        if (newUri != null) {
            // The intent is copied so that the caller's intent keeps its original data.
            Intent newIntent = new Intent(request.intent);
            Logger2.info("SchemaPreprocessHandler", "preprocess newUri->" + newUri);
            newIntent.setData(newUri);
            
            // Every other field is carried over as it is now. Later changes to newRequest, such as
            // defaultKeepStack, do not reach the original request.
            DeepLinkRequest newRequest = new DeepLinkRequest(
                request.context, newIntent, newUri, request.originUri, 
                request.isShortLink, request.deepLinkTraceHelper, 
                request.defaultKeepStack
            );
            return chain.proceed(newRequest);
        }
        
        return chain.proceed(request);
    }
}
