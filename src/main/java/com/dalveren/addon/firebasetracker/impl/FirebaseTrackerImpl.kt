package com.dalveren.addon.firebasetracker.impl

import com.dalveren.addon.firebasetracker.FirebaseTrackerAddon
import com.dalveren.addon.firebasetracker.FirebaseTrackerBridge

/**
 * The app's tracker addon: every request goes to the given bridge.
 */
class FirebaseTrackerImpl(bridge: FirebaseTrackerBridge) : FirebaseTrackerAddon(bridge)
