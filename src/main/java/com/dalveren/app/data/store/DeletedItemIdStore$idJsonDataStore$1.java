/*
 * Gson type token capturing List<Long> for reading a JSON list of ids.
 */
package com.dalveren.app.data.store;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class DeletedItemIdStore$idJsonDataStore$1 extends TypeToken<List<? extends Long>> {
}
