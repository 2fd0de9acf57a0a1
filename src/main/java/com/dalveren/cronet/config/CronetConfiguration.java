/*
 * Holds settings for a Cronet engine, built through the nested Builder and rendered as labeled
 * text by string(). build() hands the builder to the private constructor. That constructor adds
 * the hosts, force-timeout hosts and retry-interval elements into this object's own lists. It
 * keeps direct references to the builder's cache-path whitelist, pacing options, congestion JSON,
 * retry config and A/B config, so those objects stay shared with the builder. Several flags have
 * no builder input and are false on every instance. Getters return the stored fields themselves,
 * not copies.
 */
package com.dalveren.cronet.config;

import androidx.annotation.Keep;
import androidx.fragment.app.m;

import com.dalveren.cronet.entity.Host;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Keep
public class CronetConfiguration {

    /**
     * 1024 × 1024 = 1,048,576. The Builder's cronetCacheMaxSize default repeats this product
     * instead of referring to this constant, so changing one leaves the other as it is.
     */
    public static final long CRONET_CACHE_SIZE_DEFAULT = 1024 * 1024;

    /**
     * This flag and the others the Builder lacks are false on every instance, because only their
     * initializers and the constructor's explicit false writes ever set them. Those others are
     * enabledCacheControlValidator, enabledCacheTransactionWhiteList,
     * enabledCustomNetworkThreadPriority, congestionControlEnabled,
     * enabledCreateAlternativeConnect, enabledRetryRequest, enableFixCronetMigrationCrash and
     * enableClientCertRequest.
     */
    private boolean enableQuicPlaintextCryption = false;
    private List<Host> hosts = m.e();
    /**
     * No initializer, so an instance made by the no-arg constructor holds 0 here; only the Builder
     * constructor assigns it.
     */
    private long cronetCacheMaxSize;
    private List<String> forceTimeoutHosts = m.e();
    private boolean multipleAddressEnabled = false;
    private List<Integer> connectTimeoutRetryIntervals = m.e();
    private boolean enabledCacheControlValidator = false;
    private boolean enabledCacheTransactionWhiteList = false;
    private List<String> cronetCachePathWhitelist = m.e();
    private boolean enabledCustomNetworkThreadPriority = false;
    /**
     * Default 10, the same as the Builder's default; string() labels this value as referenced from
     * android.os.Process.
     */
    private int networkThreadPriority = 10;
    private boolean congestionControlEnabled = false;
    private JSONObject congestionControlConfig = new JSONObject();
    private List<String> cronetQuicPacingOptions = m.e();
    private boolean enabledCreateAlternativeConnect = false;
    private boolean enabledRetryRequest = false;
    private CronetRetryConfig cronetRetryConfig = new CronetRetryConfig();
    private ABTestConfig abTestConfig = new ABTestConfig();
    private boolean enabledConnectTimeoutFromRequest = false;
    private boolean enabledWriteTimeoutFromRequest = false;
    private boolean enableFixCronetMigrationCrash = false;
    private boolean enableClientCertRequest = false;

    /**
     * Returns the stored list itself, not a copy; the same holds for every list and object getter
     * below.
     */
    public List<Host> getHosts() {
        return hosts;
    }

    public long getCronetCacheMaxSize() {
        return cronetCacheMaxSize;
    }

    public List<String> getForceTimeoutHosts() {
        return forceTimeoutHosts;
    }

    public boolean isMultipleAddressEnabled() {
        return multipleAddressEnabled;
    }

    public List<Integer> getConnectTimeoutRetryIntervals() {
        return connectTimeoutRetryIntervals;
    }

    public boolean isCacheControlValidatorEnabled() {
        return enabledCacheControlValidator;
    }

    public boolean isCacheTransactionWhiteListEnabled() {
        return enabledCacheTransactionWhiteList;
    }

    /**
     * This is the Builder's own ArrayList, held by reference. Later edits to the builder's
     * cronetCachePathWhitelist therefore show up here and in every configuration built from that
     * builder.
     */
    public List<String> getCronetCachePathWhitelist() {
        return cronetCachePathWhitelist;
    }

    public boolean isEnabledCustomNetworkThreadPriority() {
        return enabledCustomNetworkThreadPriority;
    }

    public int getNetworkThreadPriority() {
        return networkThreadPriority;
    }

    public boolean isCongestionControlEnabled() {
        return congestionControlEnabled;
    }

    /**
     * Shared with the Builder by reference, so changes made to the builder's JSONObject after
     * build() are visible through this getter.
     */
    public JSONObject getCongestionControlConfig() {
        return congestionControlConfig;
    }

    public List<String> getCronetQuicPacingOptions() {
        return cronetQuicPacingOptions;
    }

    public boolean isEnabledCreateAlternativeConnect() {
        return enabledCreateAlternativeConnect;
    }

    /**
     * Also held by reference from the Builder; string() prints it through its own string() method.
     */
    public CronetRetryConfig getCronetRetryConfig() {
        return cronetRetryConfig;
    }

    public boolean isEnabledRetryRequest() {
        return enabledRetryRequest;
    }

    public boolean isEnableQuicPlaintextCryption() {
        return enableQuicPlaintextCryption;
    }

    public boolean isEnabledConnectTimeoutFromRequest() {
        return enabledConnectTimeoutFromRequest;
    }

    public boolean isEnabledWriteTimeoutFromRequest() {
        return enabledWriteTimeoutFromRequest;
    }

    public boolean isEnableFixCronetMigrationCrash() {
        return enableFixCronetMigrationCrash;
    }

    public boolean isEnableClientCertRequest() {
        return enableClientCertRequest;
    }

    public ABTestConfig getAbTestConfig() {
        return abTestConfig;
    }

    /**
     * Every field is public. Settings without a setter, such as forceTimeoutHosts,
     * connectTimeoutRetryIntervals or networkThreadPriority, are set by assigning to them or
     * adding to them directly. Setters return this so calls can chain.
     */
    public static final class Builder {

        public ArrayList<Host> hosts = new ArrayList<>();
        /**
         * Matches CRONET_CACHE_SIZE_DEFAULT. setCacheSize overwrites it with whatever value it is
         * given; there is no range check.
         */
        public long cronetCacheMaxSize = 1024 * 1024;
        public ArrayList<String> forceTimeoutHosts = new ArrayList<>();
        /**
         * No initializer, so it stays false until enableMultipleAddress is called.
         */
        public boolean multipleAddressEnabled;
        public ArrayList<Integer> connectTimeoutRetryIntervals = new ArrayList<>();
        public ArrayList<String> cronetCachePathWhitelist = new ArrayList<>();
        public int networkThreadPriority = 10;
        public JSONObject congestionControlConfig = new JSONObject();
        public CronetRetryConfig cronetRetryConfig = new CronetRetryConfig();
        public ArrayList<String> cronetQuicPacingOptions = new ArrayList<>();
        public ABTestConfig abTestConfig = new ABTestConfig();
        public boolean enabledConnectTimeoutFromRequest = false;
        public boolean enabledWriteTimeoutFromRequest = false;

        /** Hosts the engine hints for QUIC, appended to any already added. */
        public Builder addHosts(List<Host> hosts) {
            this.hosts.addAll(hosts);
            return this;
        }

        public Builder setCacheSize(long cacheSize) {
            this.cronetCacheMaxSize = cacheSize;
            return this;
        }

        public Builder enableMultipleAddress(boolean enabled) {
            this.multipleAddressEnabled = enabled;
            return this;
        }

        public Builder enableConnectTimeoutFromRequest(boolean enabled) {
            this.enabledConnectTimeoutFromRequest = enabled;
            return this;
        }

        public Builder enableWriteTimeoutFromRequest(boolean enabled) {
            this.enabledWriteTimeoutFromRequest = enabled;
            return this;
        }

        /**
         * Each call builds a new configuration. The copied lists of earlier builds stay
         * independent, but the objects held by reference are shared with this builder and with
         * every configuration it has built.
         */
        public CronetConfiguration build() {
            return new CronetConfiguration(this);
        }
    }

    /**
     * Only the field initializers run here, so cronetCacheMaxSize stays 0 and every boolean flag
     * is false.
     */
    private CronetConfiguration() {
    }

    private CronetConfiguration(Builder builder) {
        // Flags that have no Builder counterpart are set false explicitly, repeating their
        // initializers.
        this.enableQuicPlaintextCryption = false;
        // addAll puts the builder's elements into this object's own list, so adding hosts to the
        // builder after build() leaves this configuration unchanged.
        this.hosts.addAll(builder.hosts);
        this.cronetCacheMaxSize = builder.cronetCacheMaxSize;
        this.forceTimeoutHosts.addAll(builder.forceTimeoutHosts);
        this.multipleAddressEnabled = builder.multipleAddressEnabled;
        this.connectTimeoutRetryIntervals.addAll(builder.connectTimeoutRetryIntervals);
        this.enabledCacheControlValidator = false;
        this.enabledCacheTransactionWhiteList = false;
        // Assigned, not copied: this configuration and the builder now hold the same ArrayList.
        this.cronetCachePathWhitelist = builder.cronetCachePathWhitelist;
        this.enabledCustomNetworkThreadPriority = false;
        this.networkThreadPriority = builder.networkThreadPriority;
        this.congestionControlEnabled = false;
        // Also a shared reference, like the retry config, pacing options and A/B config assigned
        // below; all of them stay linked to the builder.
        this.congestionControlConfig = builder.congestionControlConfig;
        this.enabledRetryRequest = false;
        this.enabledCreateAlternativeConnect = false;
        this.cronetRetryConfig = builder.cronetRetryConfig;
        this.cronetQuicPacingOptions = builder.cronetQuicPacingOptions;
        this.abTestConfig = builder.abTestConfig;
        this.enabledConnectTimeoutFromRequest = builder.enabledConnectTimeoutFromRequest;
        this.enabledWriteTimeoutFromRequest = builder.enabledWriteTimeoutFromRequest;
        this.enableFixCronetMigrationCrash = false;
        this.enableClientCertRequest = false;
    }

    /**
     * Builds one labeled line per setting, with a newline between lines and none after the last.
     * Hosts appear only as a count, so two hosts print quicHints size:2. Lists and the JSON object
     * print through toString, while the retry and A/B configs print through their own string()
     * methods. If a builder field for one of those two was set to null, the call here throws
     * NullPointerException.
     */
    public String string() {
        StringBuilder builder = new StringBuilder();
        builder.append("-------------------------CronetConfiguration-------------------------\n")
                .append("|>>> enableQuicPlaintextCryption:").append(enableQuicPlaintextCryption)
                .append("\n")
                .append("|>>> quicHints size:").append(hosts.size())
                .append("\n")
                .append("|>>> cronetCacheMaxSize:").append(cronetCacheMaxSize)
                .append("\n")
                .append("|>>> forceTimeoutHosts:").append(forceTimeoutHosts)
                .append("\n")
                .append("|>>> connectTimeoutRetryIntervals:").append(connectTimeoutRetryIntervals)
                .append("\n")
                .append("|>>> multipleAddressEnabled:").append(multipleAddressEnabled)
                .append("\n")
                .append("|>>> enabledCacheControlValidator:").append(enabledCacheControlValidator)
                .append("\n")
                .append("|>>> enabledCacheTransactionWhiteList:").append(enabledCacheTransactionWhiteList)
                .append("\n")
                .append("|>>> cronetCachePathWhitelist:").append(cronetCachePathWhitelist)
                .append("\n")
                .append("|>>> enabledCustomNetworkThreadPriority:").append(enabledCustomNetworkThreadPriority)
                .append("\n")
                .append("|>>> networkThreadPriority:").append(networkThreadPriority)
                .append(" reference from android.os.Process")
                .append("\n")
                .append("|>>> congestionControlEnabled:").append(congestionControlEnabled)
                .append("\n")
                .append("|>>> congestionControlConfig:").append(congestionControlConfig.toString())
                .append("\n")
                .append("|>>> enabledCreateAlternativeConnect:").append(enabledCreateAlternativeConnect)
                .append("\n")
                .append("|>>> enabledRetryRequest:").append(enabledRetryRequest)
                .append("\n")
                .append("|>>> cronetRetryConfig:").append(cronetRetryConfig.string())
                .append("\n")
                .append("|>>> cronetQuicPacingOptions:").append(cronetQuicPacingOptions.toString())
                .append("\n")
                .append("|>>> abTestConfig:").append(abTestConfig.string())
                .append("\n")
                .append("|>>> enabledConnectTimeoutFromRequest:").append(enabledConnectTimeoutFromRequest)
                .append("\n")
                .append("|>>> enabledWriteTimeoutFromRequest:").append(enabledWriteTimeoutFromRequest)
                .append("\n")
                .append("|>>> enableFixCronetMigrationCrash:").append(enableFixCronetMigrationCrash)
                .append("\n")
                .append("|>>> enableClientCertRequest:").append(enableClientCertRequest);
        return builder.toString();
    }
}
