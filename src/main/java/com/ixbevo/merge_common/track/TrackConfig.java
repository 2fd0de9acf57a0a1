package com.ixbevo.merge_common.track;

import org.jetbrains.annotations.NotNull;

/**
 * Process-wide mutable settings; these defaults hold until a caller assigns them.
 */
public final class TrackConfig {

    public static int trackVersion = 1;

    public static @NotNull String trackSource = "";

    /** How the app was last launched: 2 for a deep link, 0 until a launch sets it. */
    public static int launchType = 0;

    /** The deep link URI of the last launch, "" until one sets it. */
    public static @NotNull String launchUrl = "";
}
