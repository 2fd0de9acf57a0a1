/*
 * Keeps a two-way lookup between integer ids and names, writing both maps on each put so either
 * side can be queried. Both mode branches build and use the same maps, so any mode value behaves
 * the same.
 */
package com.ixtefen.rnrecyclerview.libraryv2.util;

import java.util.HashMap;

public final class IdNameMap {

  public final int mode;
  public final HashMap idToName;
  public final HashMap nameToId;

  public IdNameMap(int mode) {
    this.mode = mode;
    switch (mode) {
      case 0: {
        idToName = new HashMap<Integer, String>();
        nameToId = new HashMap<String, Integer>();
        break;
      }
      default: {
        idToName = new HashMap<Integer, String>();
        nameToId = new HashMap<String, Integer>();
        break;
      }
    }
  }

  /**
   * Putting an existing id or name again overwrites its entry in one map but leaves the old
   * reverse entry. For example, put(1,"a") followed by put(1,"b") still returns 1 for getId("a").
   */
  public void put(int id, String name) {
    switch (mode) {
      case 0: {
        idToName.put(id, name);
        nameToId.put(name, id);
        break;
      }
      default: {
        idToName.put(id, name);
        nameToId.put(name, id);
        break;
      }
    }
  }

  public String getName(int id) {
    switch (mode) {
      case 0: {
        return (String) idToName.get(id);
      }
      default: {
        return (String) idToName.get(id);
      }
    }
  }

  public Integer getId(String name) {
    switch (mode) {
      case 0: {
        return (Integer) nameToId.get(name);
      }
      default: {
        return (Integer) nameToId.get(name);
      }
    }
  }

  public boolean containsName(String name) {
    switch (mode) {
      case 0: {
        return nameToId.containsKey(name);
      }
      default: {
        return nameToId.containsKey(name);
      }
    }
  }

  /**
   * Counts ids, which can differ from the number of names once duplicate ids or names have been
   * put.
   */
  public int size() {
    switch (mode) {
      case 0: {
        return idToName.size();
      }
      default: {
        return idToName.size();
      }
    }
  }
}
