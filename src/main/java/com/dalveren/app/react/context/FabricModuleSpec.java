/*
 * Describes the Fabric UI manager as a JSI module. When its provider is requested, it builds a
 * component factory and registers the core components in it. It then takes the React instance
 * manager from the provider's lazy value and collects that manager's view managers for the stored
 * context. All of these go, with a new ReactFabricConfig, into a Fabric module provider.
 */
package com.dalveren.app.react.context;

import com.facebook.shopee.react.ReactInstanceManager;
import com.facebook.shopee.react.bridge.JSIModuleProvider;
import com.facebook.shopee.react.bridge.JSIModuleSpec;
import com.facebook.shopee.react.bridge.JSIModuleType;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.UIManager;
import com.facebook.shopee.react.fabric.ComponentFactory;
import com.facebook.shopee.react.fabric.CoreComponentsRegistry;
import com.facebook.shopee.react.fabric.FabricJSIModuleProvider;
import com.facebook.shopee.react.uimanager.ViewManager;
import com.facebook.shopee.react.uimanager.ViewManagerRegistry;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FabricModuleSpec implements JSIModuleSpec<UIManager> {
  public final ReactContextProvider provider;
  public final ReactApplicationContext context;

  @NotNull
  @Override
  public JSIModuleProvider<UIManager> getJSIModuleProvider() {
    final ComponentFactory componentFactory = new ComponentFactory();
    CoreComponentsRegistry.register(componentFactory);
    // The lazy value is first read here, not in the constructor, so the instance manager is
    // obtained only when Fabric asks for its provider.
    ReactInstanceManager instanceManager = provider.reactInstanceManagerLazy.getValue();
    // getOrCreateViewManagers is called with the same application context that the Fabric provider
    // receives, so the registry and the UI manager share one context.
    List<ViewManager> viewManagergers= instanceManager.getOrCreateViewManagers(context);
    return new FabricJSIModuleProvider(
        this.context,
        componentFactory,
        new ReactFabricConfig(),
        new ViewManagerRegistry(viewManagergers));
  }

  @NotNull
  @Override
  public JSIModuleType getJSIModuleType() {
    return JSIModuleType.UIManager;
  }

  public FabricModuleSpec(
      @NotNull ReactContextProvider provider, @NotNull ReactApplicationContext context) {
    this.provider = provider;
    this.context = context;
  }
}
