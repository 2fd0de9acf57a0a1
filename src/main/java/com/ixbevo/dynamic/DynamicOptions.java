/*
 * Holds immutable options in one of two forms. The public constructor builds per-template options
 * with a template name, cache and reuse flags and a priority. Builder makes engine-wide options
 * with env, region, debug host and flags, an empty templateName and priority 1. Both forms set
 * threadPoolSize to 4. DynamicOptionsBuilder is a separate mutable holder that this class never
 * reads.
 */
package com.ixbevo.dynamic;

import org.jetbrains.annotations.NotNull;

/**
 * Dynamic template rendering options.
 */
public final class DynamicOptions {

    @NotNull
    public final String templateName;

    public final boolean isCached;

    public final boolean isReusable;

	public final int priority;

    /** Engine-wide settings, given through Builder; the per-template constructor leaves them unset. */
    public final String env;

    public final String region;

    /** The debug machine that serves templates while devSupportEnable is on. */
    public final String devLocalHost;

    public final boolean devSupportEnable;

    public final boolean isForPublish;

    /** Core and largest size of the engine's worker pool (ExecutorHolder). */
    public final int threadPoolSize;

    /**
     * The engine-wide fields get empty strings and false, never null, so a per-template instance
     * carries no env, region or debug host.
     */
    public DynamicOptions(String binName, boolean fetchLatest, String hashName, boolean isCached, boolean isReusable, int priorityLevel) {
        this.templateName = binName;
        this.isCached = isCached;
        this.isReusable = isReusable;
        this.priority = priorityLevel;
        this.env = "";
        this.region = "";
        this.devLocalHost = "";
        this.devSupportEnable = false;
        this.isForPublish = false;
        this.threadPoolSize = Builder.THREAD_POOL_SIZE;
    }

    /** Engine-wide options name no template: isCached keeps raw templates, isReusable reuses parsed ones. */
    private DynamicOptions(Builder builder) {
        this.templateName = "";
        this.isCached = builder.cacheRawTemplate;
        this.isReusable = builder.useReusable;
        this.priority = 1;
        this.env = builder.env;
        this.region = builder.region;
        this.devLocalHost = builder.devLocalHost;
        this.devSupportEnable = builder.devSupportEnable;
        this.isForPublish = builder.isForPublish;
        this.threadPoolSize = Builder.THREAD_POOL_SIZE;
    }

    /** The engine's options, as DynamicSdkInitTask gives them at start-up. */
    public static final class Builder {
        /**
         * Both constructors read this value, so every instance reports a pool size of 4.
         */
        static final int THREAD_POOL_SIZE = 4;

        /**
         * These default to empty strings and false, so build() with no setters called gives empty
         * env, region and host with every flag off. A setter given null stores null.
         */
        private String env = "";
        private String region = "";
        private String devLocalHost = "";
        private boolean devSupportEnable;
        private boolean isForPublish;
        private boolean cacheRawTemplate;
        private boolean useReusable;

        public Builder env(String env) {
            this.env = env;
            return this;
        }

        public Builder region(String region) {
            this.region = region;
            return this;
        }

        public Builder devLocalHost(String devLocalHost) {
            this.devLocalHost = devLocalHost;
            return this;
        }

        public Builder devSupportEnable(boolean devSupportEnable) {
            this.devSupportEnable = devSupportEnable;
            return this;
        }

        public Builder isForPublish(boolean isForPublish) {
            this.isForPublish = isForPublish;
            return this;
        }

        public Builder cacheRawTemplate(boolean cacheRawTemplate) {
            this.cacheRawTemplate = cacheRawTemplate;
            return this;
        }

        public Builder useReusable(boolean useReusable) {
            this.useReusable = useReusable;
            return this;
        }

        /**
         * Each call makes a new object from the builder's current values, so later setter calls do
         * not change options that were already built.
         */
        public DynamicOptions build() {
            return new DynamicOptions(this);
        }
    }

    public static final class DynamicOptionsBuilder {
		public String templateName;
		public String templateUrl;
		public String templateHash;
		/**
		 * Defaults to 1, the same priority that Builder-made options always get.
		 */
		public int priorityLevel = 1;

		/**
		 * This field is boxed, so it can be null, and it is null by default. isReusableOverride is
		 * primitive and defaults to false.
		 */
		public Boolean isCachedOverride;

		public boolean isReusableOverride;
	}
}
