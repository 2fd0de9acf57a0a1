/*
 * A message listener that also exposes an int notification code through getNotiCode.
 */
package com.ixbevo.merge_common.services.message;

public interface NotiCodeListener extends MessageListener {

    int getNotiCode();
}
