// Stand-in for the Facebook SDK (com.facebook.internal.FetchedAppSettings): the app settings that the
// SDK fetches from Facebook; with no Facebook server none are fetched, and the app reads no field.
package com.facebook.internal;

public final class FetchedAppSettings {
}
