package com.facebook.appevents.iap;

import com.dalveren.app.spp.activeuser.ActiveUserStore;

/**
 * Posted task of the app's code that the shrinker put here; type says whose body runs.
 * Type 2 is the active-user report (ActiveUserStore.reportIfDue), posted when the application is
 * created and when the home screen is created.
 */
public final class b_2 implements Runnable {

    public final int type;

    public b_2(int type) {
        this.type = type;
    }

    @Override
    public void run() {
        switch (type) {
            case 2:
                ActiveUserStore.reportIfDue();
                break;
            default:
                throw new IllegalArgumentException("unknown task type " + type);
        }
    }
}
