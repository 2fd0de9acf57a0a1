/*
 * Looks up the UserAuthService implementation from ServiceRouter's shared instance on every call
 * and does not cache the result.
 */
package com.ixbevo.merge_common.services.user;

import com.dalveren.core.servicerouter.ServiceRouter;

public final class UserAuthServices {

    public static UserAuthService getUserAuthService() {
        return ServiceRouter.instance.getService(UserAuthService.class);
    }

}
