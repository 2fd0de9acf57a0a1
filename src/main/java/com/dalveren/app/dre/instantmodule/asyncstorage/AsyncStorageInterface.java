/*
 * Declares the batch storage operations (get, set, remove and merge over key arrays or key-value
 * arrays, plus clearing and listing keys), each answering through a script callback.
 */
package com.dalveren.app.dre.instantmodule.asyncstorage;

import com.dalveren.leego.js.core.engine.binding.DREArray;
import com.dalveren.leego.js.core.engine.jsc.JSCCallback;

public interface AsyncStorageInterface {
  void multiGet(DREArray keys, JSCCallback callback);

  void multiSet(DREArray keyValueArray, JSCCallback callback);

  void multiRemove(DREArray keys, JSCCallback callback);

  void multiMerge(DREArray keyValueArray, JSCCallback callback);

  void clear(JSCCallback callback);

  void getAllKeys(JSCCallback callback);
}
