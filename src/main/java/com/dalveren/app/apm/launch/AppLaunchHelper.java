/*
 * Holds one lazily created AppLaunchHelper in a static volatile field, which the nested creator
 * fills on demand.
 */
package com.dalveren.app.apm.launch;

import org.jetbrains.annotations.NotNull;

public final class AppLaunchHelper {
    /**
     * Null until ensureInstance runs. It is volatile so a thread that reads it outside the lock
     * sees a fully built object.
     */
    public static volatile AppLaunchHelper instance;

    @NotNull
    public static final InstanceCreator creator = new InstanceCreator();

    public static final class InstanceCreator {
        // Lazily creates the shared instance with double-checked locking.
        @NotNull
        public final void ensureInstance() {
            if (AppLaunchHelper.instance == null) {
                synchronized (this) {
                    // Rechecked under the lock so that two racing threads create only one
                    // instance.
                    if (AppLaunchHelper.instance == null) {
                        AppLaunchHelper.instance = new AppLaunchHelper();
                    }
                }
            }
        }
    }
}
