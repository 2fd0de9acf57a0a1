package com.ixtefen.reactpush.diff;

import com.ixtefen.reactpush.data.Copyable;
import com.ixtefen.reactpush.data.ManifestInfo;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the difference information in {@link ManifestInfo}.
 *
 * <ul>
 *     <li>{@link #oldManifestInfo} - The old information.</li>
 *     <li>{@link #newManifestInfo} - The new information.</li>
 * </ul>
 *
 * @see Copyable
 * @see ManifestInfo
 */
public final class ManifestInfoDiff implements Copyable {

    public final ManifestInfo oldManifestInfo;
    public final ManifestInfo newManifestInfo;

    public ManifestInfoDiff(ManifestInfo oldManifestInfo, ManifestInfo newManifestInfo) {
        this.oldManifestInfo = oldManifestInfo;
        this.newManifestInfo = newManifestInfo;
    }

    @NotNull
    @Override
    public final String toString() {
        // A null side prints as null.
        return "{oldManifestInfo: " + oldManifestInfo + ", newManifestInfo: " + newManifestInfo + '}';
    }

    @Override
    public final Copyable createCopy() {
        // The copy is shallow: both instances share the same ManifestInfo objects.
        return new ManifestInfoDiff(oldManifestInfo, newManifestInfo);
    }
}
