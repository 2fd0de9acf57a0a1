/*
 * Gson type token capturing Set<Long> so its element type is kept at runtime.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;

import java.util.Set;

public final class ActivityUnreadJsonStore$1 extends TypeToken<Set<Long>> {
}
