/*
 * A single check of whether a channel type set matches.
 */
package com.ixbevo.common.channel;

import org.jetbrains.annotations.NotNull;

public interface ChannelPredicate {

    boolean matches(@NotNull ChannelTypeSet channelType);

}
