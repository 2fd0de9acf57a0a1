/*
 * Process-wide HTTP DNS facade over the static DnsManager state. init must run first: it stores
 * the context and secret key and reads the persisted enabled flag, and most other methods return
 * early until that flag is true. start refreshes the server config and queues domain preloading,
 * while setBuilder wires an OkHttp builder with the verifier, the DnsImpl resolver and one
 * HttpDnsInterceptor. The enabled flag is shared with DnsManager.settings and persisted through
 * SharedPrefsHolder.
 */
package com.dalveren.httpdns;

import text.LogHelper;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.appcompat.d;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.httpdns.dns.DnsConfig;
import com.dalveren.httpdns.dns.DnsConstants;
import com.dalveren.httpdns.dns.DnsLogListener;
import com.dalveren.httpdns.dns.PreloadDomains;
import com.dalveren.httpdns.entity.DnsConfigData;
import com.dalveren.httpdns.listener.DnsListener;
import com.dalveren.httpdns.network.HttpDnsHeaders;
import com.dalveren.httpdns.network.HttpDnsHostnameVerifier;
import com.dalveren.httpdns.network.HttpDnsInterceptor;
import com.dalveren.httpdns.utils.SharedPrefsHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

@Keep
public class HttpDNS {
  private static final String TAG = "HttpDNS";
  /**
   * Static and read only inside init, so setTestMode has to be called before init for it to apply.
   */
  private static boolean TEST_MODE;
  /**
   * One-shot guard: once a call to setOkHttpClient goes through while enabled, every later call is
   * ignored.
   */
  private boolean initOkHttpClient = false;
  private boolean isDNSInit = false;
  private Context mContext = null;
  private String mSecKey = null;

  private HttpDNS() {
    LogHelper.startDnsSync(TAG, "HttpDNS start");
  }

  /**
   * The nested holder class is loaded on first access, so the instance is created lazily and just
   * once.
   */
  public static HttpDNS getInstance() {
    return InstanceHolder.instance;
  }

  public static void setTestMode(final boolean mode) {
    TEST_MODE = mode;
  }

  public void disableHost(String hostName) {
    if (!d.l(hostName)) {
      return;
    }
    DnsManager.getResolver().disableHost(hostName);
  }

  public DnsConfig getConfiguration() {
    return DnsManager.settings;
  }

  public Context getContext() {
    return mContext;
  }

  /**
   * Returns null when the d.l check on the host name fails; otherwise the resolver answers with
   * its second argument set to false.
   */
  public ArrayList<String> getIPByDomain(String hostName) {
    if (!d.l(hostName)) {
      return null;
    }
    return DnsManager.getResolver().resolve(hostName, false);
  }

  public String getSecKey() {
    return mSecKey;
  }

  /**
   * Null when the feature is disabled or the server config has no data yet.
   */
  public List<String> getSupportDomains() {
    if (!DnsManager.settings.enabled){
      return null;
    }
    DnsConfigData dnsConfigData = DnsManager.getServerConfig().getConfigData();
    if (dnsConfigData != null) {
      return dnsConfigData.getSupportDomains();
    }
    return null;
  }

  public void init(Context context, String secKey) {
    // Uses a fixed default app name.
    init(context, secKey, "shopee");
  }

  public void init(Context context, String secKey, String appName) {
    // Test mode switches the settings into test mode and replaces DnsConstants.encodedValue before
    // anything else is set up.
    if (TEST_MODE) {
      DnsManager.settings.testMode = true;
      DnsConstants.encodedValue =
              "VR88CVxLKh5xVD8fDAcUTh8JfEIXD2FaGhN+XhcfY04fCXxCFw9hWhoTfl8YHxJADFkqC1xcKwlxTSoeR1IrM11YLANAWW1WHAV3XB4RbQ9BUykFSWI+GUtPNjNHUzsJXEsuAHFOKg9BUytOFA5/XAIfKR5LTBAAR1AmGAwHflxT";
    }
    mContext = context;
    mSecKey = secKey;
    DnsManager.settings.appName = appName;
    // The preferences and editor are created once, so a later init with another context keeps the
    // first ones.
    if (SharedPrefsHolder.prefs == null) {
      final String spFileName = "httpdns_sdk_pref";
      SharedPrefsHolder.prefs = context.getSharedPreferences(spFileName, Context.MODE_PRIVATE);
    }
    if (SharedPrefsHolder.editor == null) {
      SharedPrefsHolder.editor = SharedPrefsHolder.prefs.edit();
    }
    // The empty-string check is on a constant, so the result is the stored flag, which is false
    // until updateToggle(true) has been saved.
    DnsManager.settings.enabled = SharedPrefsHolder.prefs != null && !TextUtils.isEmpty("DNS_ENABLED_KEY") ? SharedPrefsHolder.prefs.getBoolean("DNS_ENABLED_KEY", false) : false;
  }

  public void start() {
    if (DnsManager.settings.enabled) {
      DnsManager.getServerConfig().refresh();
    }
    // Domain preloading is queued even when the feature is disabled; only the config refresh
    // depends on the flag.
    ExecutorProxy.executeOn(PreloadDomains.instance, DnsManager.executor);
  }

  public void setAPMListener(DnsListener dnsListener) {
    if (!DnsManager.settings.enabled) {
      return;
    }
    DnsManager.settings.apmListener = dnsListener;
  }

  public void setBuilder(OkHttpClient.Builder builder) {
    setBuilder(builder, true);
  }

  /**
   * The interceptor scan keeps repeated calls from adding a second HttpDnsInterceptor, but the
   * verifier and the Dns are set again on every call.
   */
  public void setBuilder(OkHttpClient.Builder builder, boolean needInterceptor) {
    if (!DnsManager.settings.enabled) {
      return;
    }
    if (builder != null) {
      builder.hostnameVerifier(new HttpDnsHostnameVerifier());
      builder.dns(new DnsImpl());
      if (needInterceptor) {
        boolean hasHttpDnsInterceptor = false;
        for (Interceptor interceptor : builder.interceptors()) {
          if (interceptor instanceof HttpDnsInterceptor) {
            hasHttpDnsInterceptor = true;
            break;
          }
        }
        if (!hasHttpDnsInterceptor) {
          builder.addInterceptor(new HttpDnsInterceptor());
        }
      }
    }
  }

  /**
   * Marks itself done even when disabled, so a later call after enabling does nothing; passing
   * null leaves ConfigRequestTask to build its own client.
   */
  public void initWithDefaultOkHttpClient() {
    if (isDNSInit) {
      return;
    }
    isDNSInit = true;
    setOkHttpClient(null);
  }

  public void setOkHttpClient(OkHttpClient okHttpClient) {
    if (!DnsManager.settings.enabled) {
      return;
    }
    if (initOkHttpClient) {
      return;
    }
    initOkHttpClient = true;
    HttpDnsHeaders.sharedClient = okHttpClient;
  }

  public void updateServerConfig() {
    updateServerConfig(false);
  }

  public void updateServerConfig(boolean changeUrl) {
    if (!DnsManager.settings.enabled) {
      return;
    }
    // On the main thread the update is handed to the DNS executor; on any other thread it runs
    // synchronously on the caller.
    if (Looper.getMainLooper() == Looper.myLooper()) {
      ExecutorProxy.executeOn(
          () -> DnsManager.getServerConfig().updateConfig(changeUrl), DnsManager.executor);
    } else {
      DnsManager.getServerConfig().updateConfig(changeUrl);
    }
  }

  public void setLogListener(DnsLogListener listener) {
    LogHelper.dnsManager = listener;
  }

  /**
   * The flag is saved with a synchronous commit so the next init reads it back; a write failure is
   * swallowed and the in-memory flag still changes.
   */
  public void updateToggle(boolean enabled) {
    try {
      if (SharedPrefsHolder.editor != null) {
        SharedPrefsHolder.editor.putBoolean("DNS_ENABLED_KEY", enabled);
        SharedPrefsHolder.editor.commit();
      }
    } catch (Exception ignore) {
    }
    DnsManager.settings.enabled = enabled;
  }

  public static final class InstanceHolder {
    public static final HttpDNS instance = new HttpDNS();
  }
}
