package com.dalveren.addons.sspauthsdk;

/**
 * The host that the auth SDK's React modules are bound to (SdkHelper in this app). The modules only
 * hold it; every auth call goes to ShopeePayManager and AuthManager.
 */
public interface AuthProvider {
}
