// Huawei HMS tasks (com.huawei.hmf.tasks.impl.AwaitSupport), completing the app's copy of the library: the listener that
// Tasks.await blocks on, opened by either outcome.
package com.huawei.hmf.tasks.impl;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.concurrent.CountDownLatch;

public final class AwaitSupport {
    public AwaitSupport() {
    }

    public static final class AwaitListener<TResult> implements OnSuccessListener<TResult>, OnFailureListener {
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onSuccess(TResult result) {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            latch.countDown();
        }
    }
}
