// Stand-in for Play In-App Review (com.google.android.play.core.review.ReviewException): a failed
// review request, with the Play Store's error code (-1: Play Store not found).
package com.google.android.play.core.review;

public class ReviewException extends Exception {
    public static final int PLAY_STORE_NOT_FOUND = -1;

    private final int errorCode;

    public ReviewException(int errorCode) {
        super("Review error code " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
