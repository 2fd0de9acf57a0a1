/*
 * Callbacks for an AlphaTask's lifecycle (start, success, error and finish), each receiving the
 * task concerned.
 */
package com.dalveren.alpha.alphastart.task.listener;

import com.dalveren.alpha.alphastart.task.AlphaTask;

import org.jetbrains.annotations.NotNull;

public interface TaskListener {
    void onError(@NotNull AlphaTask alphaTask);

    void onFinish(@NotNull AlphaTask alphaTask);

    void onStart(@NotNull AlphaTask alphaTask);

    void onSuccess(@NotNull AlphaTask alphaTask);
}
