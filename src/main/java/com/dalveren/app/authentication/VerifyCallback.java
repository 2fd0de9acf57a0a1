/*
 * Receives the verify flow result and moves UI work onto the main thread. On error code 7 it
 * dismisses the "spp_verify_pp" dialog, either inline when already on the main thread or by
 * posting DismissVerifyRunnable. Every error, code 7 or not, is then logged with both codes and
 * both messages. On success it calls AuthenticationActivity.completeFlow, either inline or through
 * ShowResultRunnable. The inline branches repeat the runnables' work, which avoids a handler hop
 * on the main thread.
 */
package com.dalveren.app.authentication;

import android.app.DialogFragment;
import android.app.Fragment;

import com.dalveren.app.util.MainHandlerHolder;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.auth.model.param.VerifyResult;

public final class VerifyCallback implements ICallback<VerifyResult> {
  public final AuthenticationActivity activity;

  public VerifyCallback(AuthenticationActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onError(int code, int originCode, String errMsg, String originErrMsg) {
    // Only code 7 closes the dialog. Other codes are only logged.
    if (code == 7) {
      // 在主线程关闭 spp_verify_pp 弹窗
      if (MainHandlerHolder.isMainThread()) {
        boolean enabled = SppVerifyDialog.enabled;
        Fragment fragment = activity.getFragmentManager().findFragmentByTag("spp_verify_pp");
        DialogFragment dialogFragment;
        if (fragment instanceof DialogFragment) {
          dialogFragment = (DialogFragment) fragment;
        } else {
          dialogFragment = null;
        }
        if (dialogFragment != null) {
          dialogFragment.dismiss();
        }
      } else {
        // When posted, the dismiss runs later, after this method has already logged the error.
        MainHandlerHolder.getHandler().post(new DismissVerifyRunnable(activity));
      }
    }
    Logger2.logError("AuthenticationActivity", "AuthManager.verifyFlow error, code: " + code + ", originCode: " + originCode + ", errMsg: " + errMsg + ", originErrMsg: " + originErrMsg);
  }

  @Override
  public void onSuccess(VerifyResult data) {
    VerifyResult result = data;
    if (MainHandlerHolder.isMainThread()) {
      AuthenticationActivity.completeFlow(activity);
    } else {
      MainHandlerHolder.getHandler().post(new ShowResultRunnable(activity));
    }
  }
}
