/*
 * Resolves the MMS endpoint URL once, when the class is first loaded, by building the
 * "endpoint.mms" subdomain URL; the app's env and region are read only so they can be logged
 * alongside it.
 */
package com.dalveren.sz.networkmonitor.util;

import com.dalveren.app.sdk.modules.AppInfoProvider2;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sz.country.ShopeeDomainUtils;

public final class CountryApiConfig {

    public static final String mmsEndpoint;

    static {
        String temp = ((AppInfoProvider2) SdkRegistry.modules.application).createAppInfo().env;
        String temp1 = ((AppInfoProvider2) SdkRegistry.modules.application).createAppInfo().region;
        String endpoint = ShopeeDomainUtils.buildSubdomainUrl("endpoint.mms");
        NetworkLogger.logDebug("NetworkCountryApi", "getShopeeBaseUrl " + temp + "," + temp1 + "," + endpoint);
        mmsEndpoint = endpoint;
    }
}
