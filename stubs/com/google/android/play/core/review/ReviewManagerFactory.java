// Stand-in for Play In-App Review (com.google.android.play.core.review.ReviewManagerFactory). There
// is no Play Store here, so the review manager it makes refuses every request with
// PLAY_STORE_NOT_FOUND.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class ReviewManagerFactory {
    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                return Tasks.forException(new ReviewException(ReviewException.PLAY_STORE_NOT_FOUND));
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                return Tasks.forException(new ReviewException(ReviewException.PLAY_STORE_NOT_FOUND));
            }
        };
    }
}
