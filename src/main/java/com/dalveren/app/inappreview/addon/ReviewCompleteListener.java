/*
 * Handles the completion of a review-info request. If the task failed or the activity has already
 * been collected, the listener maps the ReviewException error code to a result, hands it to the
 * callback and logs it. Otherwise it launches the review flow on the activity, passes the callback
 * to the flow's completion listener instead of invoking it, records the trigger and logs success.
 */
package com.dalveren.app.inappreview.addon;

import android.app.Activity;

import androidx.camera.camera2.internal.compat.workaround.ReviewFlowCompleteListener;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.dalveren.addon.inappreview.proto.InAppReviewResult;
import com.dalveren.addon.inappreview.proto.InAppReviewType;
import com.dalveren.app.inappreview.InAppReviewLogger;
import com.dalveren.app.inappreview.InAppReviewManager;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {
    /**
     * Held weakly so that a pending task does not keep a finished activity alive.
     */
    public final WeakReference activityRef;
    /**
     * Supplies the lazily created review manager that is used to launch the flow.
     */
    public final InAppReviewAddon config;
    public final Function1 callback;
    public final String source;

    public ReviewCompleteListener(WeakReference weakReference, InAppReviewAddon inAppReviewAddon, String str, Function1 function1) {
        this.activityRef = weakReference;
        this.config = inAppReviewAddon;
        this.source = str;
        this.callback = function1;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        InAppReviewResult inAppReviewResult;
        WeakReference weakReference = this.activityRef;
        InAppReviewAddon inAppReviewAddon = this.config;
        String source = this.source;
        Function1 callback = this.callback;
        // A null result means the activity was collected before the task completed.
        Activity activity = (Activity) weakReference.get();
        if (!task.isSuccessful() || activity == null) {
            // If the task succeeded but the activity is gone, getException returns null, so
            // errorCode is null and the result is UNKNOWN_ERROR.
            Exception exception = task.getException();
            Integer errorCode = exception instanceof com.google.android.play.core.review.ReviewException ? ((com.google.android.play.core.review.ReviewException) exception).getErrorCode() : null;
            // The error codes map as follows: 0 gives SUCCESS, -2 gives INVALID_REQUEST, and -1
            // gives PLAY_STORE_NOT_FOUND. For -1, the first two tests fail and "null or not -1" is
            // false, so control reaches the else branch. Any other code, or an exception that is
            // not a ReviewException, gives UNKNOWN_ERROR.
            if (errorCode != null && errorCode.intValue() == 0) {
                inAppReviewResult = InAppReviewResult.SUCCESS;
            } else if (errorCode != null && errorCode.intValue() == -2) {
                inAppReviewResult = InAppReviewResult.INVALID_REQUEST;
            } else if (errorCode == null || errorCode.intValue() != -1) {
                inAppReviewResult = InAppReviewResult.UNKNOWN_ERROR;
            } else {
                inAppReviewResult = InAppReviewResult.PLAY_STORE_NOT_FOUND;
            }
            callback.invoke(inAppReviewResult);
            InAppReviewLogger.logResult(source, InAppReviewType.NATIVE_GOOGLE_PLAY_API, inAppReviewResult, false);
            return;
        }
        // getResult is reached only when isSuccessful is true, and getValue creates the review
        // manager on first use.
        inAppReviewAddon.reviewManagerLazy.getValue().launchReviewFlow(activity, task.getResult()).addOnCompleteListener(new ReviewFlowCompleteListener(callback));
        InAppReviewType inAppReviewType = InAppReviewType.NATIVE_GOOGLE_PLAY_API;
        // The trigger is recorded and SUCCESS is logged as soon as the flow is launched, without
        // waiting for the flow to finish.
        InAppReviewManager.recordTrigger(inAppReviewType);
        InAppReviewLogger.logResult(source, inAppReviewType, InAppReviewResult.SUCCESS, false);
    }
}
