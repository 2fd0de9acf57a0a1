/*
 * Named disk caching choices a request can carry: none, all, data, resource or default.
 */
package com.dalveren.core.imageloader;

public enum DiskCacheStrategy {

   NONE,
   ALL,
   DATA,
   RESOURCE,
   DEFAULT
}
