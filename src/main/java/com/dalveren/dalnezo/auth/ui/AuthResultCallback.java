/*
 * Adapts an ICallback<OpenResult> to LiveData on a BiometricGuideViewModel: a success posts the
 * result to openResult, and an error posts an ErrorInfo built from the code and message to
 * uiEvent.
 */
package com.dalveren.dalnezo.auth.ui;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.dalveren.dalnezo.auth.biometric.model.param.OpenResult;
import com.dalveren.dalnezo.common.ui.model.ErrorInfo;

/**
 * Forwards success and error results to the {@link BiometricGuideViewModel}.
 */
public final class AuthResultCallback implements ICallback<OpenResult> {

    public final BiometricGuideViewModel viewModel;

    public AuthResultCallback(final BiometricGuideViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public final void onSuccess(final OpenResult result) {
        // postValue may be called from any thread.
        viewModel.openResult.postValue(result);
    }

    @Override
    public final void onError(final int errorCode, final int stage, final String message, final String pageId) {
        // Only errorCode and message reach the UI; stage and pageId are dropped, and a null
        // message becomes an empty string.
        viewModel.uiEvent.postValue(new ErrorInfo(errorCode, message != null ? message : ""));
    }
}
