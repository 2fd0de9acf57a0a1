package com.dalveren.app.deeplink;

import com.dalveren.app.deeplink.flow.FlowHandler;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class DeepLinkFlowRegistry {
    /**
     * Copied once from DeepLinkConfig; writes change only this copy.
     */
    public static boolean flowOptEnabled = DeepLinkConfig.enableDeeplinkFlowOpt;
    @NotNull
    public ArrayList<FlowHandler> flows = new ArrayList<>();
}
