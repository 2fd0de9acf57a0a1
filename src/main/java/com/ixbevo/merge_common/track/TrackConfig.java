package com.ixbevo.merge_common.track;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide mutable settings; these defaults hold until a caller assigns them.
 */
public final class TrackConfig {

    public static int trackVersion = 1;

    public static @NotNull String trackSource = "";
}
