package com.dalveren.leego.render.v3;

/**
 * Answers a call on the list view (a scroll to a sticky view...): success or failure, each with
 * its data.
 */
public interface IInvokerCallBack {
    void onInvokeSuccess(String params);

    void onInvokeFailed(String params);
}
