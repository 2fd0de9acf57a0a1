/*
 * Maps a subscription id to its SIM slot index in a way that depends on the Android version. On
 * API 29 and up it calls the public SubscriptionManager.getSlotIndex through a nested class. Below
 * that it looks up a hidden static method by reflection, getSlotIndex from API 26 and getSlotId
 * before, and caches the Method in a static field.
 */
package com.dalveren.simtelephonymanager;

import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.telephony.SubscriptionManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Gets slot index in an API-level aware way.
 */
public final class SubscriptionSlotHelper {

  /**
   * Filled on the first pre-API-29 lookup and reused by every later call.
   */
  public static Method slotIndexMethod;

  public static int slotIndexOf(int subId) {
    // An invalid id returns at once, before any API or reflection call.
    if (subId == SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
      return SubscriptionManager.INVALID_SIM_SLOT_INDEX;
    }

    if (VERSION.SDK_INT >= VERSION_CODES.Q) {
      return SlotIndexApi29.getSlotIndex(subId);
    }

    try {
      if (slotIndexMethod == null) {
        if (VERSION.SDK_INT >= VERSION_CODES.O) {
          slotIndexMethod = SubscriptionManager.class
              .getDeclaredMethod("getSlotIndex", int.class);
        } else {
          slotIndexMethod = SubscriptionManager.class
              .getDeclaredMethod("getSlotId", int.class);
        }

        slotIndexMethod.setAccessible(true);
      }

      Object result = slotIndexMethod.invoke(null, subId);
      if (result != null) {
        return (int) result;
      }
    } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
      // Ignore
    }

    // Reached when the method is missing, not accessible, throws, or returns null.
    return SubscriptionManager.INVALID_SIM_SLOT_INDEX;
  }

  public static final class SlotIndexApi29 {
    public static int getSlotIndex(int subId) {
      return SubscriptionManager.getSlotIndex(subId);
    }
  }
}
