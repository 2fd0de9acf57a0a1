// Stand-in for Play In-App Review (com.google.android.play.core.review.ReviewInfo): the handle of
// a review flow that the Play Store granted.
package com.google.android.play.core.review;

public abstract class ReviewInfo {
}
