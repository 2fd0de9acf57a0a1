package com.dalveren.navigator;

/**
 * The context of one navigation, handed to each interceptor together with the target path and the
 * action. A navigation started by the navigator carries no further data.
 */
public final class NavigationContext {
}
