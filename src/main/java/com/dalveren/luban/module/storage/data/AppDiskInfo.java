/*
 * Holds four byte counts for an app's disk usage (APK, data, cache and total), with equality,
 * hashing and text output over all four. The no-argument and int constructors fill every field
 * with -1. A fresh instance is therefore distinct from one holding measured sizes, including zero.
 */
package com.dalveren.luban.module.storage.data;

import org.jetbrains.annotations.NotNull;

public final class AppDiskInfo
{
  public long apkBytes;
  public long cacheBytes;
  public long dataBytes;
  public long totalBytes;
  
  public AppDiskInfo()
  {
    this(0);
  }
  
  public AppDiskInfo(int paramInt)
  {
    // The int argument is ignored; every field becomes -1.
    this(-1L, -1L, -1L, -1L);
  }
  
  /**
   * Argument order is apk, data, cache, total, the same order equals, hashCode and toString use.
   */
  public AppDiskInfo(long paramLong1, long paramLong2, long paramLong3, long paramLong4)
  {
    apkBytes = paramLong1;
    dataBytes = paramLong2;
    cacheBytes = paramLong3;
    totalBytes = paramLong4;
  }
  
  @Override
  public final boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    // Null and objects of other types fail this check, so they are never equal.
    if (!(paramObject instanceof AppDiskInfo)) {
      return false;
    }
    AppDiskInfo localAppDiskInfo = (AppDiskInfo)paramObject;
    if (apkBytes != localAppDiskInfo.apkBytes) {
      return false;
    }
    if (dataBytes != localAppDiskInfo.dataBytes) {
      return false;
    }
    if (cacheBytes != localAppDiskInfo.cacheBytes) {
      return false;
    }
    return totalBytes == localAppDiskInfo.totalBytes;
  }
  
  @Override
  public final int hashCode()
  {
    // Each long folds to an int by XORing its high and low 32 bits, as Long.hashCode does. For
    // folded values a, b, c, d the result is ((a*31+b)*31+c)*31+d, wrapping on int overflow.
    // Example: -1 folds to 0, so the all -1 default hashes to 0.
    long l1 = apkBytes;
    long l2 = l1 >>> 32;
    int j = (int)(l1 ^ l2);
    int i = j * 31;
    l1 = dataBytes;
    l2 = l1 >>> 32;
    j = (int)(l1 ^ l2);
    i = (i + j) * 31;
    l1 = cacheBytes;
    l2 = l1 >>> 32;
    j = (int)(l1 ^ l2);
    i = (i + j) * 31;
    l1 = totalBytes;
    l2 = l1 >>> 32;
    j = (int)(l1 ^ l2);
    return i + j;
  }
  
  @Override
  @NotNull
  public final String toString()
  {
    StringBuilder localStringBuilder = new StringBuilder();
    localStringBuilder.append("AppDiskInfo(apkBytes=");
    long l1 = apkBytes;
    localStringBuilder.append(l1);
    localStringBuilder.append(", dataBytes=");
    l1 = dataBytes;
    localStringBuilder.append(l1);
    localStringBuilder.append(", cacheByte=");
    l1 = cacheBytes;
    localStringBuilder.append(l1);
    localStringBuilder.append(", totalBytes=");
    l1 = totalBytes;
    localStringBuilder.append(l1);
    localStringBuilder.append(')');
    return localStringBuilder.toString();
  }
}
