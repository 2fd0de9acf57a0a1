/*
 * An event bus event that carries no data and is told apart only by its type.
 */
package com.dalveren.app.ui.follow.following;

import com.ixtefen.android.appkit.eventbus.BusEvent;

public final class FollowingEvent extends BusEvent {
}
