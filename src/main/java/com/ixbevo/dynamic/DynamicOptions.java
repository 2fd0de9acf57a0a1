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

    public DynamicOptions(String binName, boolean fetchLatest, String hashName, boolean isCached, boolean isReusable, int priorityLevel) {
        this.templateName = binName;
        this.isCached = isCached;
        this.isReusable = isReusable;
        this.priority = priorityLevel;
    }

    public static final class DynamicOptionsBuilder {
		public String templateName;
		public String templateUrl;
		public String templateHash;
		/**
		 * A builder that never sets priorityLevel keeps the default of 1.
		 */
		public int priorityLevel = 1;

		/**
		 * Boxed, so it can be null, unlike the primitive isReusableOverride below.
		 */
		public Boolean isCachedOverride;

		public boolean isReusableOverride;
	}
}
