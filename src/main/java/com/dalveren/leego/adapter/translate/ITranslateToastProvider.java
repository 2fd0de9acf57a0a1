package com.dalveren.leego.adapter.translate;

/**
 * Shows the host's toast about a translation (success or failure when isSuccess is given).
 */
public interface ITranslateToastProvider {

    void showToast(String text, int duration, Boolean isSuccess);
}
