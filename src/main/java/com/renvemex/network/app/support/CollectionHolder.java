/*
 * Holds one untyped collection, either a given Serializable or a new empty map or sparse array
 * chosen by an int type. Callers must cast storage back to the matching type.
 */
package com.renvemex.network.app.support;

import android.util.SparseArray;

import java.io.Serializable;
import java.util.HashMap;

public final class CollectionHolder {

  public Object storage;

  public CollectionHolder(Serializable storage) {
    this.storage = storage;
  }

  // type 2 holds a HashMap, any other type a SparseArray
  public CollectionHolder(int type) {
    if (type != 2) {
      this.storage = new SparseArray<>();
      return;
    }
    this.storage = new HashMap<>();
  }
}
