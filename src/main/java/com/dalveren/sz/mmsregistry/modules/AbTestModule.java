/*
 * Contract for reading A/B test values by tag, as a String or a long.
 */
package com.dalveren.sz.mmsregistry.modules;

import androidx.annotation.NonNull;

public interface AbTestModule {
     String getAbTestValue(@NonNull String tag);
     long getAbTestLong(@NonNull String tag);
}
