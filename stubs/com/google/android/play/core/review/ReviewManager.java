// Stand-in for Play In-App Review (com.google.android.play.core.review.ReviewManager): asks the
// Play Store for a review flow and launches it.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
