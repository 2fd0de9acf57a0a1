/*
 * Names where a file lives: External, Internal or InternalPrivate, each a final subclass with a
 * shared flag. Two scopes are equal only when they are the same subclass with the same flag, so
 * External(false) and Internal() differ even though both hash to 0. toString gives the kind and
 * the flag, for example INTERNAL_PRIVATE(shared=true). The no-argument constructors set the flag
 * to false.
 */
package com.dalveren.core.filestorage.data;

import org.jetbrains.annotations.NotNull;

public abstract class StorageScope {

    /**
     * External storage scope; FileStorage accepts only this scope for deleteFile and writeBytes.
     */
    public static final class External extends StorageScope {
        public final boolean shared;

        public External(boolean shared) {
            this.shared = shared;
        }

        @Override
        @NotNull
        public final String toString() {
            // Builds, for example, EXTERNAL(shared=false); External.this is simply the current
            // instance.
            StringBuilder builder = new StringBuilder("EXTERNAL(shared=");
            builder.append(External.this.shared);
            builder.append(')');
            return builder.toString();
        }

        public External() {
            this(false);
        }

        @Override
        public final boolean equals(Object obj) {
            // Same-instance shortcut; otherwise the type check also rejects null and the other two
            // scopes.
            if (this == obj) {
                return true;
            } else if (!(obj instanceof StorageScope.External)) {
                return false;
            } else {
                StorageScope.External fileStorage = (StorageScope.External) obj;
                return this.shared == fileStorage.shared;
            }
        }

        @Override
        public final int hashCode() {
            // Hash is 1 when shared, else 0; the second ternary returns value unchanged in both
            // cases, which matches equals comparing only the flag.
            int value = this.shared ? 1 : 0;
            return value != 0 ? 1 : value;
        }
    }

    /**
     * Internal storage scope; shared is forced to false, so every Internal equals every other
     * Internal and hashes to 0.
     */
    public static final class Internal extends StorageScope {
        public final boolean shared;

        // The argument is ignored; internal storage is never shared.
        public Internal(int unused) {
            this.shared = false;
        }

        @Override
        @NotNull
        public final String toString() {
            StringBuilder builder = new StringBuilder("INTERNAL(shared=");
            builder.append(Internal.this.shared);
            builder.append(')');
            return builder.toString();
        }

        public Internal() {
            this(0);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof StorageScope.Internal)) {
                return false;
            } else {
                StorageScope.Internal fileStorage = (StorageScope.Internal) obj;
                // Always true between two Internal instances, since both flags are false.
                return this.shared == fileStorage.shared;
            }
        }

        @Override
        public final int hashCode() {
            int value = this.shared ? 1 : 0;
            return value != 0 ? 1 : value;
        }
    }

    /**
     * Private internal storage scope; unlike Internal, its shared flag is taken from the
     * constructor.
     */
    public static final class InternalPrivate extends StorageScope {
        public final boolean shared;

        public InternalPrivate(boolean shared) {
            this.shared = shared;
        }

        @Override
        @NotNull
        public final String toString() {
            StringBuilder builder = new StringBuilder("INTERNAL_PRIVATE(shared=");
            builder.append(InternalPrivate.this.shared);
            builder.append(')');
            return builder.toString();
        }

        public InternalPrivate() {
            this(false);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (!(obj instanceof StorageScope.InternalPrivate)) {
                return false;
            } else {
                StorageScope.InternalPrivate fileStorage = (StorageScope.InternalPrivate) obj;
                // Two InternalPrivate scopes match only on equal flags, so InternalPrivate(true)
                // differs from InternalPrivate().
                return this.shared == fileStorage.shared;
            }
        }

        @Override
        public final int hashCode() {
            int value = this.shared ? 1 : 0;
            return value != 0 ? 1 : value;
        }
    }
}
