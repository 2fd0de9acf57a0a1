/*
 * Binds the friends module's public API interfaces to their implementation classes in
 * ServiceRouter. Code that holds only an interface type can then obtain an implementation through
 * the router. registerServiceRoute makes nine registrations in one pass and keeps no state of its
 * own.
 */
package com.dalveren.friends.external

import com.dalveren.core.servicerouter.ServiceRouter
import com.dalveren.friendcommon.external.decouple_api.FriendContactApi
import com.dalveren.friendcommon.external.decouple_api.FriendFeatureApi
import com.dalveren.friendcommon.external.decouple_api.FriendFeatureToggles
import com.dalveren.friendcommon.external.decouple_api.FriendRelationApi
import com.dalveren.friendcommon.external.decouple_api.FriendServiceApi
import com.dalveren.friendcommon.external.decouple_api.FriendStatusApi2
import com.dalveren.friendcommon.external.open_api.FriendOpenApiBase
import com.dalveren.friendcommon.external.open_api.FriendOpenApiHandler
import com.dalveren.friendcommon.external.open_api.PhoneContactOpenApi
import com.dalveren.friends.external.impl.FBContactBizImpl
import com.dalveren.friends.external.impl.FeatureEnableBizImpl
import com.dalveren.friends.external.impl.FriendRelationBizImpl
import com.dalveren.friends.external.impl.FriendStatusBizImpl
import com.dalveren.friends.external.impl.PhoneContactBizImpl
import com.dalveren.friends.external.impl.SettingBizImpl
import com.dalveren.friends.external.impl.FriendRelationOpenImpl
import com.dalveren.friends.external.impl.FriendStatusOpenImpl
import com.dalveren.friends.external.impl.PhoneContactOpenImpl

object ServiceRouteRegisterHelper {

    /**
     * Each registration pairs an interface class with a factory lambda that constructs the
     * implementation. When and how often a lambda runs is decided by ServiceRouter, not here.
     */
    fun registerServiceRoute() {
        // apply makes ServiceRouter the receiver, so registerClass can be called unqualified.
        ServiceRouter.apply {
            registerClass(FriendFeatureApi::class.java) { FBContactBizImpl() }
            registerClass(FriendFeatureToggles::class.java) { FeatureEnableBizImpl() }
            registerClass(FriendRelationApi::class.java) { FriendRelationBizImpl() }
            registerClass(FriendStatusApi2::class.java) { FriendStatusBizImpl() }

            registerClass(FriendContactApi::class.java) { PhoneContactBizImpl() }
            registerClass(FriendServiceApi::class.java) { SettingBizImpl() }
            // open api
            registerClass(FriendOpenApiBase::class.java) { FriendRelationOpenImpl() }
            registerClass(FriendOpenApiHandler::class.java) { FriendStatusOpenImpl() }
            registerClass(PhoneContactOpenApi::class.java) { PhoneContactOpenImpl() }
        }
    }
}
