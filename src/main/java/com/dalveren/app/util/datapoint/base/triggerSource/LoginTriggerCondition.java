/*
 * Allows a sync whenever the session is authenticated. Unlike the timed conditions, it reads no
 * stored timestamp, and the int argument does not affect the result.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import auth.session.AuthSession;

import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.app.util.datapoint.base.common.TriggerCondition;

public final class LoginTriggerCondition implements TriggerCondition {
    @Override // com.dalveren.app.util.datapoint.base.common.TriggerCondition
    public final boolean shouldTrigger(int i) {
        kotlin.Lazy<SppAuthManager2> gVar = SppAuthManager2.instanceLazy;
        return AuthSession.isAuthenticated();
    }
}
