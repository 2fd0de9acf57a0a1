/*
 * Holds one shared Gson instance with default settings for reuse.
 */
package com.dalveren.sdk.util;

import com.google.gson.Gson;

public final class GsonHolder {
	public static Gson gson = new Gson();
}
