package com.dalveren.luban.api.rnblock;

/**
 * onReactContextInitialized returns at once; the hook takes no arguments and changes no state.
 */
public final class RNBlockModuleApiImpl implements RNBlockModuleApi {
   @Override
   public final void onReactContextInitialized() {
   }
}
