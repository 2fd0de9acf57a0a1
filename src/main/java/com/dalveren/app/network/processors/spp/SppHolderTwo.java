/*
 * Empty final class; it declares no members and holds no state.
 */
package com.dalveren.app.network.processors.spp;

public final class SppHolderTwo {}
