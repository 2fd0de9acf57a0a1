package com.dalveren.social.instagram.auth

/**
 * The host's way of sending the user to Instagram's sign-in page; InstagramClient requires one and
 * hands it to InstagramAuthImpl.
 */
interface AuthRedirector
