/*
 * Callback contract that receives a PushMessage through onReceive.
 */
package com.ixbevo.merge_common.services.message;

public interface MessageReceiver {

    void onReceive(PushMessage pushMessage);
}
