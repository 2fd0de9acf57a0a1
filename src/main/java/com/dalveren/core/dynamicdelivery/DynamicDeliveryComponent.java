/*
 * Gives access to dynamic delivery: a split install manager made per Android context, and one
 * activity hook.
 */
package com.dalveren.core.dynamicdelivery;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

public interface DynamicDeliveryComponent {

    @NotNull
    SplitInstallManager createSplitInstallManager(@NotNull Context context);

    @NotNull
    SplitActivityHook getDynamicFeatureLauncher();
}
