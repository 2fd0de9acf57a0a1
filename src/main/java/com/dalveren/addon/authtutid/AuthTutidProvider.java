/*
 * Supplies an AuthTutidAccountModel through its single getPayload method.
 */
package com.dalveren.addon.authtutid;

import com.dalveren.addon.authtutid.json.AuthTutidAccountModel;

public interface AuthTutidProvider {
    AuthTutidAccountModel getPayload();
}
