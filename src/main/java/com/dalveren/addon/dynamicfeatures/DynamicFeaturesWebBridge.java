/*
 * Registers the dynamic-features web bridge modules with the web SDK's ModuleRegistry. The context
 * passed to the constructor is stored and handed to every module that getModules creates.
 */
package com.dalveren.addon.dynamicfeatures;

import android.content.Context;

import com.dalveren.addon.dynamicfeatures.bridge.web.CancelDFModulesBridge;
import com.dalveren.addon.dynamicfeatures.bridge.web.DeferredDFModulesUninstallBridge;
import com.dalveren.addon.dynamicfeatures.bridge.web.DfModuleAndRnBundleStatusBridge;
import com.dalveren.addon.dynamicfeatures.bridge.web.DfModuleStatusBridge;
import com.dalveren.addon.dynamicfeatures.bridge.web.DownloadDFModulesAndRNBundlesBridge;
import com.dalveren.addon.dynamicfeatures.bridge.web.DownloadDFModulesBridge;
import com.dalveren.addon.dynamicfeatures.bridge.web.DownloadRNBundlesBridge;
import com.dalveren.addon.dynamicfeatures.bridge.web.DownloadSessionStatusBridge;
import com.dalveren.addon.dynamicfeatures.bridge.web.InitDfModulesBridge;
import com.dalveren.addon.dynamicfeatures.bridge.web.RnBundleStatusBridge;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.ModuleRegistry;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class DynamicFeaturesWebBridge extends ModuleRegistry
{

  /**
   * Public and set once in the constructor, then read each time getModules runs.
   */
  public final Context context;

  @NotNull
  @Override
  public List<BridgeModule> getModules()
  {
    // Builds a new list of ten bridge instances on every call, all sharing the stored context, so
    // an earlier list keeps separate module objects; a new bridge must be added here to be
    // registered.
    return CollectionsKt.listOf(
        new DfModuleStatusBridge(context),
        new RnBundleStatusBridge(context),
        new DfModuleAndRnBundleStatusBridge(context),
        new DownloadDFModulesBridge(context),
        new DownloadRNBundlesBridge(context),
        new DownloadDFModulesAndRNBundlesBridge(context),
        new InitDfModulesBridge(context),
        new DownloadSessionStatusBridge(context),
        new CancelDFModulesBridge(context),
        new DeferredDFModulesUninstallBridge(context)
    );
  }

  public DynamicFeaturesWebBridge(Context context)
  {
    super();
    this.context = context;
  }
}
