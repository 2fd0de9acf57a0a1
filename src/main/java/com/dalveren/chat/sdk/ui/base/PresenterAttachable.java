/*
 * Single hook through which an implementer is handed a BaseCoroutinePresenter.
 */
package com.dalveren.chat.sdk.ui.base;

import org.jetbrains.annotations.NotNull;

public interface PresenterAttachable {
    void attachPresenter(@NotNull BaseCoroutinePresenter baseCoroutinePresenter);
}
