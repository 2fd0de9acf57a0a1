/*
 * Builds a CallAddon from a CallModule and adds nothing of its own.
 */
package com.dalveren.addons.call.impl

import com.dalveren.addons.call.CallAddon
import com.dalveren.addons.call.CallModule

class DefaultCallAddon(callProvider: CallModule) : CallAddon(callProvider)
