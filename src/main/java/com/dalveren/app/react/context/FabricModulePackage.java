/*
 * Supplies the JSI modules for a React application context. Each getJSIModules call returns a new
 * list holding one new Fabric UI manager spec, built from the shared context provider and the
 * given context. The JavaScript context holder is not passed on. The spec reads the instance
 * manager from the provider only later, when its module provider is requested.
 */
package com.dalveren.app.react.context;

import com.facebook.shopee.react.bridge.JSIModulePackage;
import com.facebook.shopee.react.bridge.JSIModuleSpec;
import com.facebook.shopee.react.bridge.JavaScriptContextHolder;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.bridge.UIManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class FabricModulePackage implements JSIModulePackage {
  public final ReactContextProvider instanceHolder;

  @NotNull
  @Override
  public List<JSIModuleSpec<UIManager>> getJSIModules(
      @NotNull ReactApplicationContext reactApplicationContext,
      JavaScriptContextHolder jsContext) {
    List<JSIModuleSpec<UIManager>> specs = new ArrayList<>();
    specs.add(new FabricModuleSpec(this.instanceHolder, reactApplicationContext));
    return specs;
  }

  public FabricModulePackage(@NotNull ReactContextProvider instanceHolder) {
    this.instanceHolder = instanceHolder;
  }
}
