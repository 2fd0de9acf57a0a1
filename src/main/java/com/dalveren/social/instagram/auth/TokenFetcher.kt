package com.dalveren.social.instagram.auth

/**
 * The host's exchange of an authorization code for an access token (TokenResult); InstagramClient
 * requires one and hands it to InstagramAuthImpl.
 */
interface TokenFetcher
