/*
 * Checks the request URI against NfcStickerLinkChecker and changes the request object in place, so
 * later handlers see the new value. It never ends the chain itself; every request is passed on.
 */
package com.dalveren.app.deeplink.flow.nfc;

import com.dalveren.app.deeplink.flow.DeepLinkRequest;
import com.dalveren.app.deeplink.flow.DeepLinkResult;
import com.dalveren.app.deeplink.flow.FlowHandler;
import com.dalveren.app.deeplink.flow.HandlerChain;

import org.jetbrains.annotations.NotNull;

/**
 * NFC贴纸链接处理器：对NFC贴纸深链设置defaultKeepStack=false。
 */
public final class NfcStickerHandler implements FlowHandler {
    
    @Override
    @NotNull
    public final DeepLinkResult handle(@NotNull DeepLinkRequest request, @NotNull HandlerChain chain) {
        if (NfcStickerLinkChecker.isNfcStickerLink(request.uri)) {
            request.defaultKeepStack = false;
        }
        return chain.proceed(request);
    }
}
