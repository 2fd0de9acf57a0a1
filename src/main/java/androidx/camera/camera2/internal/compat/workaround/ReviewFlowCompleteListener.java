// The app's own listener class that its shrinker placed in CameraX's package (it is no part of
// CameraX): when the launched in-app review flow completes, it hands the result to the caller's
// callback.
package androidx.camera.camera2.internal.compat.workaround;

import com.dalveren.addon.inappreview.proto.InAppReviewResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlin.jvm.functions.Function1;

public final class ReviewFlowCompleteListener implements OnCompleteListener<Void> {
    private final Function1 callback;

    public ReviewFlowCompleteListener(Function1 callback) {
        this.callback = callback;
    }

    /** A flow that finished reports SUCCESS, one that failed UNKNOWN_ERROR. */
    @Override
    @SuppressWarnings("unchecked")
    public void onComplete(Task<Void> task) {
        callback.invoke(task.isSuccessful() ? InAppReviewResult.SUCCESS : InAppReviewResult.UNKNOWN_ERROR);
    }
}
