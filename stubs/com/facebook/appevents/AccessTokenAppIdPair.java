// Stand-in for the Facebook SDK's app-event key (com.facebook.appevents.AccessTokenAppIdPair): the
// access token and the application id that a batch of app events is logged under.
package com.facebook.appevents;

import java.io.Serializable;

public final class AccessTokenAppIdPair implements Serializable {
    private final String accessTokenString;
    private final String applicationId;

    public AccessTokenAppIdPair(String accessTokenString, String applicationId) {
        this.accessTokenString = accessTokenString;
        this.applicationId = applicationId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AccessTokenAppIdPair)) {
            return false;
        }
        AccessTokenAppIdPair pair = (AccessTokenAppIdPair) other;
        return java.util.Objects.equals(accessTokenString, pair.accessTokenString)
                && java.util.Objects.equals(applicationId, pair.applicationId);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(accessTokenString, applicationId);
    }
}
