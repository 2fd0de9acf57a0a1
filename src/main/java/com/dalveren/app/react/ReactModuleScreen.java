/*
 * A ReactPageHost that also reports its module name and content view.
 */
package com.dalveren.app.react;

import android.view.View;

public interface ReactModuleScreen extends ReactPageHost {
    String getModuleName();
    View getContentView();
}
