/*
 * Image scaling modes: center inside, center crop or fit center.
 */
package com.dalveren.chat.sdk;

public enum ScaleType {
    CENTER_INSIDE,
    CENTER_CROP,
    FIT_CENTER
}
