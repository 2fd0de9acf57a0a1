package com.dalveren.friendcommon.external.open_api

/**
 * The key under which ServiceRouter serves the phone contact actions for the open API.
 */
interface PhoneContactOpenApi
