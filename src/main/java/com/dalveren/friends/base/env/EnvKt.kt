/*
 * Holds the shared Env; as a var it can be reassigned away from DefaultEnv.
 */
@file:JvmName("EnvKt")

package com.dalveren.friends.base.env

var env: Env = DefaultEnv()
