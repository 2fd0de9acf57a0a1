package com.dalveren.simtelephonymanager;

import android.telephony.SubscriptionManager;

/**
 * Listener to track any changes in the Sim Sub reported by Android.
 */
public final class SubscriptionChangeListener extends SubscriptionManager.OnSubscriptionsChangedListener {

  public final SubscriptionSimInfoCollector manager;

  public SubscriptionChangeListener(
      SubscriptionSimInfoCollector manager) {
    this.manager = manager;
  }

  @Override
  public final void onSubscriptionsChanged() {
    if (manager.getListenerRegistered2()) {
      manager.refreshSimInfo();
    }
  }
}
