// The app's shared task class that its shrinker placed in the React fork's package (it is no part
// of React Native): the first argument picks the task, the others are what it works on.
// 3: a DRE page's navigateAppPath runs on the UI thread (DRENavigationModule, path, options).
package com.facebook.shopee.react;

import com.dalveren.app.dre.instantmodule.DRENavigationModule;

public final class NavigateAppPathTask implements Runnable {
    private final int id;
    private final Object target;
    private final Object first;
    private final Object second;

    public NavigateAppPathTask(int id, Object target, Object first, Object second) {
        this.id = id;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (id) {
            case 3:
                DRENavigationModule.runNavigateAppPath((DRENavigationModule) target, (String) first, (String) second);
                return;
            default:
                throw new IllegalArgumentException("unknown task " + id);
        }
    }
}
