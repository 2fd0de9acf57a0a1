package com.dalveren.app.data.viewmodel;

import android.content.Context;

/** The singleton FollowCounter of the app (one per process, as for an @EBean singleton). */
public final class FollowCounter_ extends FollowCounter {
    private static FollowCounter_ instance_;

    private FollowCounter_() {
    }

    public static synchronized FollowCounter_ getInstance_(Context context) {
        if (instance_ == null) {
            instance_ = new FollowCounter_();
        }
        return instance_;
    }
}
