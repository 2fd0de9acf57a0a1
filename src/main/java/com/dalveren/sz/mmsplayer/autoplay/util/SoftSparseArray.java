/*
 * Keeps an ordered list of int keys beside a SparseArray of values, so a position is first
 * resolved to its key in the list and then to the value by key lookup. Size, the position
 * accessors and the iterator all count by the key list, not by the SparseArray.
 */
package com.dalveren.sz.mmsplayer.autoplay.util;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 深度自定义数据结构。通过位置查询的时候先从列表取得key，再通过sparseArray完成二次查找
 */
public final class SoftSparseArray<T> implements Iterable<T> {

  // 存储的父List数据
  public final ArrayList keys = new ArrayList();
  // 真实需要数据的存储区
  public final SparseArray<T> values = new SparseArray();

  // 返回当前的大小
  public final int size() {
    return this.keys.size();
  }

  //根据正常的访问查询到key位置
  public final int keyAt(int index) {
    // A negative index, or one at or past size, yields -1 instead of throwing.
    return index < this.keys.size() && index >= 0 ? (Integer) this.keys.get(index) : -1;
  }

  //根据正常的访问查询到真实的数据位置
  public final T valueAt(int index) {
    // Gives null both for an out-of-range index and for a listed key the SparseArray does not
    // hold.
    return index < this.keys.size() && index >= 0 ? this.values.get((Integer) this.keys.get(index))
        : null;
  }

  @NonNull
  public final Iterator<T> iterator() {
    return new SoftSparseArrayIterator();
  }

  public final String toString() {
    StringBuilder sb = new StringBuilder();
    sb.append("SoftSparseArray{list=").append(this.keys).append(", sparseArray=")
        .append(this.values).append('}');
    return sb.toString();
  }

  public final class SoftSparseArrayIterator implements Iterator<T> {

    public int index = 0;

    public final boolean hasNext() {
      // Reads the key list's size on every call, so keys appended during iteration are still
      // visited.
      return this.index < SoftSparseArray.this.keys.size();
    }

    public final T next() {
      SoftSparseArray<T> outer = SoftSparseArray.this;
      return outer.values.get(((Integer) outer.keys.get(this.index++)).intValue());
    }
  }
}
