// Stand-in for the AppsFlyer SDK's shrunk remote-config update outcome (com.appsflyer.internal.AFf1oSDK;
// the SDK is served by no registry here). No attribution service is here, so nothing makes one.
package com.appsflyer.internal;

public final class AFf1oSDK {
}
