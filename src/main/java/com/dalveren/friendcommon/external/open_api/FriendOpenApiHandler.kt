package com.dalveren.friendcommon.external.open_api

/**
 * The key under which ServiceRouter serves the friend status answers for the open API.
 */
interface FriendOpenApiHandler
