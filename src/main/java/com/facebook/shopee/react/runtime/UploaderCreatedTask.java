// The app's own grouped runnable that its shrinker placed in the React runtime's package (it is
// no part of React Native): what it does is fixed by the kind its poster gives.
package com.facebook.shopee.react.runtime;

import android.util.Log;

/**
 * Kind 2: posted to the upload work thread by each new GenericUploaderImpl. Nothing in the tree
 * shows its work (guess: only logged).
 */
public final class UploaderCreatedTask implements Runnable {
    public final int kind;

    public UploaderCreatedTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        // No poster shows what any kind does; each is only logged (guess).
        Log.i("n0", "kind " + kind + " posted");
    }
}
