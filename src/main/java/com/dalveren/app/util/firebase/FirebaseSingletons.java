/*
 * Holds a single FirebaseSingletons instance, created when the nested holder class is first
 * initialized.
 */
package com.dalveren.app.util.firebase;

import org.jetbrains.annotations.NotNull;

public final class FirebaseSingletons {

    public static final class FirebaseSingletonHolder {
        @NotNull
        public static final FirebaseSingletons instance = new FirebaseSingletons();
    }
}
