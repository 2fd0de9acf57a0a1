package com.dalveren.friendcommon.external.decouple_api

/**
 * The key under which ServiceRouter serves the Facebook friends feature.
 */
interface FriendFeatureApi
