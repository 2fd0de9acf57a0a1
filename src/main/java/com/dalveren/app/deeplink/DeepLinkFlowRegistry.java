package com.dalveren.app.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dalveren.app.deeplink.flow.DeepLinkRequest;
import com.dalveren.app.deeplink.flow.FlowHandler;
import com.dalveren.app.deeplink.flow.HandlerChain;
import com.dalveren.app.deeplink.flow.jump.ActivityJumpHandler;
import com.dalveren.app.deeplink.flow.jump.DeepLinkJumpStep;
import com.dalveren.app.deeplink.flow.jump.LinkCheckJumpHandler;
import com.dalveren.app.deeplink.flow.jump.RedirectDeepLinkStep;
import com.dalveren.app.deeplink.flow.jump.TargetCheckJumpHandler;
import com.dalveren.app.deeplink.flow.nfc.NfcStickerHandler;
import com.dalveren.app.deeplink.flow.preprocess.CheckoutPaymentPreprocessor;
import com.dalveren.app.deeplink.flow.preprocess.SchemaPreprocessHandler;
import com.dalveren.app.deeplink.flow.typecheck.AuthFlowCheckHandler;
import com.dalveren.app.deeplink.flow.typecheck.NfcTagTypeChecker;
import com.dalveren.app.deeplink.flow.typecheck.SppActivateFlowHandler;
import com.dalveren.app.deeplink.flow.typecheck.VneIdCheckHandler;
import com.dalveren.app.util.redirect.ShortLinkResolver;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DeepLinkFlowRegistry {
    /**
     * Copied once from DeepLinkConfig; writes change only this copy.
     */
    public static boolean flowOptEnabled = DeepLinkConfig.enableDeeplinkFlowOpt;
    @NotNull
    public ArrayList<FlowHandler> flows = new ArrayList<>();

    /**
     * With the flow option on, runs the intent's deep link through the handler chain and tells
     * whether a handler took it. The chain is built on first use, in the order of the proxy
     * screen's own steps: schema rewrite, checkout link, CWS, micro site, VNeID, ULS, NFC tag,
     * activation record, NFC sticker, connect-with-Shopee result, short link, then the generic
     * jump. With the option off, or an intent without data, nothing runs and the caller's own
     * steps handle the intent.
     */
    public final boolean processDeepLinkFlowEarly(@NotNull Activity activity, @Nullable Intent intent,
            @NotNull DeepLinkTracer tracer) {
        if (!flowOptEnabled || intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        if (flows.isEmpty()) {
            flows.add(new SchemaPreprocessHandler());
            flows.add(new CheckoutPaymentPreprocessor());
            flows.add(new TargetCheckJumpHandler());
            flows.add(new LinkCheckJumpHandler());
            flows.add(new VneIdCheckHandler());
            flows.add(new ActivityJumpHandler());
            flows.add(new NfcTagTypeChecker());
            flows.add(new SppActivateFlowHandler());
            flows.add(new NfcStickerHandler());
            flows.add(new AuthFlowCheckHandler());
            flows.add(new RedirectDeepLinkStep());
            flows.add(new DeepLinkJumpStep());
        }
        DeepLinkRequest request = new DeepLinkRequest(activity, intent, uri, uri,
                ShortLinkResolver.isShopeePayUrl(uri), tracer, true);
        return new HandlerChain(flows, 0).proceed(request).getHandled();
    }
}
