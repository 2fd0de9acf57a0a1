package com.dalveren.friendcommon.external.module

/**
 * Work that waits for every friend SDK module to be registered.
 */
interface RegisterCompleteCallback : RegisterCompleteListener
