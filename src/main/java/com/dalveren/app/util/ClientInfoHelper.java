package com.dalveren.app.util;

/**
 * The app component's client info helper (NetworkInfoFactory kind 1), one per component; callers
 * only hand it on.
 */
public final class ClientInfoHelper {
}
