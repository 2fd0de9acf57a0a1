// Stand-in for the Alipay+ client SDK (com.iap.android.mppclient): the answer to a launch.
package com.iap.android.mppclient.mpm.model;

public class LaunchResult {
}
