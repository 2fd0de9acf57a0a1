package com.dalveren.leego.context;

/**
 * Receives the JSON result text of a code-push task run by a DREEngine.
 */
public interface CodePushResultListener {
    void onReceivedResult(String result);
}
