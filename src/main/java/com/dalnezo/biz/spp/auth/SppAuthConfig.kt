/*
 * Holds timeoutMs and enabled; lang is accepted but not kept.
 */
package com.dalnezo.biz.spp.auth

class SppAuthConfig(lang: String, val timeoutMs: Long, val enabled: Boolean)
