// Stand-in for the Facebook SDK (com.facebook.login.LoginClient): a login's request, its outcome and
// the listener told of that outcome. No Facebook server is here, so the client starts no login
// method itself; a handler that finishes a request completes it through completeAndValidate.
package com.facebook.login;

import android.os.Bundle;

public class LoginClient {
    private OnCompletedListener onCompletedListener;
    private Request pendingRequest;

    public void setOnCompletedListener(OnCompletedListener listener) {
        onCompletedListener = listener;
    }

    public OnCompletedListener getOnCompletedListener() {
        return onCompletedListener;
    }

    public Request getPendingRequest() {
        return pendingRequest;
    }

    public void startOrContinueAuth(Request request) {
        pendingRequest = request;
    }

    /** Ends the pending request and tells the listener of its outcome. */
    public void completeAndValidate(Result outcome) {
        pendingRequest = null;
        if (onCompletedListener != null) {
            onCompletedListener.onCompleted(outcome);
        }
    }

    public interface OnCompletedListener {
        void onCompleted(Result result);
    }

    public static class Request {
        private final String applicationId;
        private final String authId;

        public Request(String applicationId, String authId) {
            this.applicationId = applicationId;
            this.authId = authId;
        }

        public String getApplicationId() {
            return applicationId;
        }

        public String getAuthId() {
            return authId;
        }
    }

    public static class Result {
        public enum Code { SUCCESS, CANCEL, ERROR }

        public final Code code;
        public final Request request;
        public final Bundle values;
        public final String errorMessage;

        public Result(Request request, Code code, Bundle values, String errorMessage) {
            this.request = request;
            this.code = code;
            this.values = values;
            this.errorMessage = errorMessage;
        }

        public static Result createSuccessResult(Request request, Bundle values) {
            return new Result(request, Code.SUCCESS, values, null);
        }

        public static Result createCancelResult(Request request, String message) {
            return new Result(request, Code.CANCEL, null, message);
        }

        public static Result createErrorResult(Request request, String message) {
            return new Result(request, Code.ERROR, null, message);
        }
    }
}
