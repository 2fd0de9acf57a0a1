/*
 * A callback run through execute, with no argument and no result.
 */
package com.ixbevo.merge_common.services.user;

public interface AuthCallback {

    void execute();
}
