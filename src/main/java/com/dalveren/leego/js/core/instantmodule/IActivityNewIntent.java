package com.dalveren.leego.js.core.instantmodule;

import android.content.Intent;

/**
 * An instant module that wants the host activity's onNewIntent.
 */
public interface IActivityNewIntent {

    void onNewIntent(Intent intent);
}
