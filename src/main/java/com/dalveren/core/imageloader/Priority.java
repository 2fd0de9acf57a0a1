/*
 * Load priority levels, declared in the order IMMEDIATE, HIGH, NORMAL, LOW, which fixes their
 * ordinals.
 */
package com.dalveren.core.imageloader;

public enum Priority {


   IMMEDIATE,
   HIGH,
   NORMAL,
   LOW
}
