package com.dalveren.friendcommon.external.open_api

/**
 * The key under which ServiceRouter serves the friend relation actions (block, delete, list).
 */
interface FriendOpenApiBase
