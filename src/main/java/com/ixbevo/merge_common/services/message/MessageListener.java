/*
 * Callback contract that receives a PushMessage through onMessage.
 */
package com.ixbevo.merge_common.services.message;

public interface MessageListener {

    void onMessage(PushMessage pushMessage);
}
