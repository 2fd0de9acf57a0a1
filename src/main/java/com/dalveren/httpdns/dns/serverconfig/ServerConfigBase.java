/*
 * Loads, caches and schedules a refresh of the HTTP DNS server configuration for subclasses, which
 * supply the cache key and the parsing. loadServerConfig returns early once it has set requested.
 * Otherwise it reads the XorCodec-encoded copy stored in shared preferences under getCacheKey and
 * parses it on a worker; when none is stored, it decodes the built-in DnsConstants value and
 * applies it to the store. On both paths it then queues ConfigRequestTask on DnsManager's
 * executor. saveLocalServerConfig writes the encoded text back under the same key, and canRequest
 * gates requests on the enabled setting, a shared client, connectivity and state.
 */
package com.dalveren.httpdns.dns.serverconfig;

import text.LogHelper;

import android.text.TextUtils;

import com.dalveren.app.asm.anr.threadpool.ExecutorProxy;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.httpdns.DnsManager;
import com.dalveren.httpdns.dns.ConfigRequestTask;
import com.dalveren.httpdns.dns.DnsConstants;
import com.dalveren.httpdns.entity.DnsConfigData;
import com.dalveren.httpdns.network.HttpDnsHeaders;
import com.dalveren.httpdns.utils.SharedPrefsHolder;
import com.dalveren.httpdns.utils.XorCodec;
import com.dalveren.szconfigurationcenter.ConfigUtils;

import org.jetbrains.annotations.NotNull;

public abstract class ServerConfigBase {

    public volatile int state;
    public volatile DnsConfigData dnsConfig;
    public boolean requested;

    /**
     * Checks whether a server config request may be sent now.
     */
    public final boolean canRequest() {
        if (!DnsManager.settings.enabled) {
            return false;
        }
        if (HttpDnsHeaders.sharedClient == null) {
            return false;
        }
        if (!ConfigUtils.isNetworkAvailable()) {
            LogHelper.startDnsSync("ServerConfigBase", "request server config network disconnect, request abort  ");
            return false;
        }
        // A state of 1 refuses the request; any other value lets it through once the earlier
        // checks have passed.
        if (state == 1) {
            return false;
        }
        return true;
    }

    public abstract void onConfigParsed(@NotNull Object config);

    /**
     * Storage key for local config
     */
    @NotNull
    public abstract String getCacheKey();

    public final String getLocalServerConfig() {
        String encryptStr = "";
        String cacheKey = getCacheKey();
        // With no preferences or an empty cache key, encryptStr stays empty and the method returns
        // null.
        if (SharedPrefsHolder.prefs != null && !TextUtils.isEmpty(cacheKey)) {
            encryptStr = SharedPrefsHolder.prefs.getString(cacheKey, "");
        }

        if (TextUtils.isEmpty(encryptStr)) {
            return null;
        }
        String content = null;
        // A failed decode is logged and yields null, which callers see the same way as no stored
        // config.
        try {
            content = XorCodec.decrypt(encryptStr);
        } catch (Exception e) {
            LogHelper.stopDnsSync("ServerConfigBase", "decrypt getLocalServerConfig exception!!!");
        }
        return content;
    }

    public final void loadServerConfig(@NotNull Class<?> configClass) {
        if (requested) {
            return;
        }
        requested = true;
        String config = getLocalServerConfig();
        if (!TextUtils.isEmpty(config)) {
            // The stored copy is parsed off the calling thread; the task receives this instance,
            // the decoded text and the target class.
            ThreadPoolRunner.runOnWorker(new LoadLocalConfigTask(this, config, configClass));
        } else {
            // With nothing stored, the built-in config is decoded and applied on the calling
            // thread with fromLocal set to true; any exception is swallowed.
            ServerConfigStore2 store = DnsManager.getServerConfig();
            try {
                String configInner = XorCodec.decrypt(DnsConstants.encodedValue);
                LogHelper.startDnsSync("InnerConfig", "load inner config:" + configInner + " ");
                store.applyConfig(configInner, true);
            } catch (Exception e) {
            }
        }
        // This runs on both paths, so a network request is queued even after a local or built-in
        // config has been applied.
        ExecutorProxy.executeOn(ConfigRequestTask.instance, DnsManager.executor);
    }

    public final void saveLocalServerConfig(@NotNull String config) {
        if (TextUtils.isEmpty(config)) {
            return;
        }
        String encryptStr;
        String cacheKey;
        // Encoding and the key lookup share one try: if either throws, the failure is logged and
        // nothing is written.
        try {
            encryptStr = XorCodec.encrypt(config);
            cacheKey = getCacheKey();
        } catch (Exception e) {
            LogHelper.stopDnsSync("ServerConfigBase", "decrypt saveLocalServerConfig " + config + " exception!!!");
            return;
        }
        try {
            // commit writes synchronously; a null editor or an exception during the write leaves
            // the previously stored value in place.
            if (SharedPrefsHolder.editor != null) {
                SharedPrefsHolder.editor.putString(cacheKey, encryptStr);
                SharedPrefsHolder.editor.commit();
            }
        } catch (Exception e) {
        }
    }

}
