package com.dalveren.luban.api.launch;

/**
 * reportNow accepts any int type and returns without acting on it.
 */
public final class LaunchModuleApiImpl implements LaunchModuleApi {
   @Override
   public final void reportNow(int type) {
   }
}
