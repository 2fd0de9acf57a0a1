package com.dalveren.sz.mediasdk.function.base;

/**
 * Marks a listener that the media SDK hands a function's preparation result to (the preload
 * listeners for magic effects and music carry their RN promise in it).
 */
public interface SSZFunctionListener {
}
