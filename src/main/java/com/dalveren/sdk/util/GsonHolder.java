package com.dalveren.sdk.util;

import com.google.gson.i;

public final class GsonHolder {
	/**
	 * One static instance, created when GsonHolder is first loaded.
	 */
	public static i gson = new i();
}
