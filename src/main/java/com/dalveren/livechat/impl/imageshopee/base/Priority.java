/*
 * Three request priority levels, listed from highest to lowest.
 */
package com.dalveren.livechat.impl.imageshopee.base;

public enum Priority {
    HIGH,
    NORMAL,
    LOW;
}
