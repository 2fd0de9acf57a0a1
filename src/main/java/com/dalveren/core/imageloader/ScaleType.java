/*
 * How an image is scaled into its bounds: center-inside, center-crop or fit-center.
 */
package com.dalveren.core.imageloader;

public enum ScaleType {
   CENTER_INSIDE,
   CENTER_CROP,
   FIT_CENTER
}
