package com.dalveren.leego.js.core.instantmodule;

import android.content.Intent;

/**
 * An instant module that wants the host activity's onActivityResult.
 */
public interface IActivityResult {

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
