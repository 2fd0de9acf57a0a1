// Stand-in for the AppsFlyer SDK's shrunk internal task AFd1pSDK (com.appsflyer.internal): one of
// the SDK's queued jobs. No attribution service is here, so a job holds nothing and does nothing.
package com.appsflyer.internal;

public class AFd1pSDK {
}
