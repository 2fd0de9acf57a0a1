/*
 * Runs on the main thread for the verify error path. VerifyCallback posts it when error code 7
 * arrives off the main thread. It dismisses the fragment tagged "spp_verify_pp" if that fragment
 * is a DialogFragment. The Tracer begin and end calls share one isMainThread value, so they either
 * both run or neither does.
 */
package com.dalveren.app.authentication;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class DismissVerifyRunnable implements Runnable {
  public final AuthenticationActivity activity;

  public DismissVerifyRunnable(AuthenticationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
    if (isMainThread) {
      Tracer.begin("run",
          "com/dalveren/app/authentication/AuthenticationActivity$handleEnterShopeePay$1$onSuccess$6$onError$$inlined$runOnMainThread$1",
          "runnable");
    }
    boolean enabled = SppVerifyDialog.enabled;
    Fragment fragment = activity.getFragmentManager().findFragmentByTag("spp_verify_pp");
    DialogFragment dialogFragment;
    // The instanceof check also rejects a null result, so a missing fragment or one that is not a
    // dialog leads to no dismiss.
    if (fragment instanceof DialogFragment) {
      dialogFragment = (DialogFragment) fragment;
    } else {
      dialogFragment = null;
    }
    if (dialogFragment != null) {
      dialogFragment.dismiss();
    }
    if (isMainThread) {
      Tracer.end("run",
          "com/dalveren/app/authentication/AuthenticationActivity$handleEnterShopeePay$1$onSuccess$6$onError$$inlined$runOnMainThread$1",
          "runnable");
    }
  }
}
