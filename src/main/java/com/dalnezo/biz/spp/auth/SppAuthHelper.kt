package com.dalnezo.biz.spp.auth

/**
 * The helper SppAuthCore creates on first use of its helper property; nothing in the app calls a
 * member of it yet.
 */
class SppAuthHelper
