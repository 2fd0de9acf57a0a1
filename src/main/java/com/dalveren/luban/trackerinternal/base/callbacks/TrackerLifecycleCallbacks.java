/*
 * Observes every activity lifecycle event and passes each one on to a fixed list of three
 * listeners: session, background-task and tracker-state, in that order. It also counts started
 * activities to detect app-level transitions. The first start fires onAppInForeground before
 * onStart, and the last stop fires onAppInBackground before onStop. A last stop caused by a
 * configuration change is remembered, so neither that stop nor the matching restart counts as an
 * app-level transition. Save-instance-state events are ignored.
 */
package com.dalveren.luban.trackerinternal.base.callbacks;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.dalveren.monitor.trace.Tracer;

import java.util.ArrayList;

public final class TrackerLifecycleCallbacks
  implements Application.ActivityLifecycleCallbacks
{
  /**
   * Iterated on every lifecycle callback; adding to it during one of those loops would throw
   * ConcurrentModificationException.
   */
  public final ArrayList<TrackerLifecycleListener> listeners = new ArrayList<>();
  /**
   * Activities started minus activities stopped since registration; 0 means none is currently
   * started.
   */
  public int startedCount = 0;
  /**
   * Set when the last started activity stops only to be recreated, as on rotation.
   */
  private boolean changingConfigurations = false;
  /**
   * Kept as fields, unlike the session listener, so these two instances stay reachable; each is
   * also in listeners.
   */
  public BackgroundTaskCallbacks backgroundTaskCallbacks;
  public TrackerStateListener trackerStateListener;

  /**
   * Set by Tracker when its 2-second start-up wait runs out.
   */
  public static volatile boolean initTimedOut = false;

  /**
   * Set once the forced background dispatch has run, so it runs at most once per process.
   */
  public static volatile boolean backgroundDispatched = false;
  
  public TrackerLifecycleCallbacks()
  {
    // Insertion order sets call order, so session callbacks always see an event before the other
    // two listeners.
    SessionLifecycleCallbacks localSessionLifecycleCallbacks = new SessionLifecycleCallbacks();
    backgroundTaskCallbacks = new BackgroundTaskCallbacks();
    trackerStateListener = new TrackerStateListener();
    listeners.add(localSessionLifecycleCallbacks);
    listeners.add(backgroundTaskCallbacks);
    listeners.add(trackerStateListener);
  }
  
  @Override
  public final void onActivityCreated(Activity paramActivity, Bundle paramBundle)
  {
    // Only create, resume and start dispatches are wrapped in Tracer spans.
    Tracer.begin("onActivityCreated", "com/dalveren/luban/trackerinternal/base/callbacks/TrackerLifecycleCallbacks", "lifecycle");
    for (TrackerLifecycleListener localTrackerLifecycleListener : listeners) {
      localTrackerLifecycleListener.onCreate();
    }
    Tracer.end("onActivityCreated", "com/dalveren/luban/trackerinternal/base/callbacks/TrackerLifecycleCallbacks", "lifecycle");
  }
  
  @Override
  public final void onActivityDestroyed(Activity paramActivity)
  {
    for (TrackerLifecycleListener localTrackerLifecycleListener : listeners) {
      localTrackerLifecycleListener.onDestroy();
    }
  }
  
  @Override
  public final void onActivityPaused(Activity paramActivity)
  {
    for (TrackerLifecycleListener localTrackerLifecycleListener : listeners) {
      localTrackerLifecycleListener.onPause();
    }
  }
  
  @Override
  public final void onActivityResumed(Activity paramActivity)
  {
    Tracer.begin("onActivityResumed", "com/dalveren/luban/trackerinternal/base/callbacks/TrackerLifecycleCallbacks", "lifecycle");
    for (TrackerLifecycleListener localTrackerLifecycleListener : listeners) {
      localTrackerLifecycleListener.onResume();
    }
    Tracer.end("onActivityResumed", "com/dalveren/luban/trackerinternal/base/callbacks/TrackerLifecycleCallbacks", "lifecycle");
  }
  
  @Override
  public final void onActivitySaveInstanceState(Activity paramActivity, Bundle paramBundle) {}
  
  @Override
  public final void onActivityStarted(Activity paramActivity)
  {
    Tracer.begin("onActivityStarted", "com/dalveren/luban/trackerinternal/base/callbacks/TrackerLifecycleCallbacks", "lifecycle");
    // Example: on launch, activity A finds a count of 0 with no pending change, so listeners get
    // onAppInForeground and then onStart. Starting B over A finds a count of 1 and skips the
    // foreground call. After rotating A, its recreated start skips it too.
    if (startedCount == 0 && !changingConfigurations)
    {
      for (TrackerLifecycleListener localTrackerLifecycleListener : listeners) {
        localTrackerLifecycleListener.onAppInForeground();
      }
    }
    // Cleared on every start, so the flag only ever suppresses the single start after a
    // configuration-change stop.
    changingConfigurations = false;
    startedCount += 1;
    for (TrackerLifecycleListener localTrackerLifecycleListener : listeners) {
      localTrackerLifecycleListener.onStart();
    }
    Tracer.end("onActivityStarted", "com/dalveren/luban/trackerinternal/base/callbacks/TrackerLifecycleCallbacks", "lifecycle");
  }
  
  @Override
  public final void onActivityStopped(Activity paramActivity)
  {
    startedCount -= 1;
    // Only a stop that brings the count to 0 can set the flag; any other stop clears it. Example:
    // rotating the only activity gives 0 plus isChangingConfigurations true, so no background
    // event fires.
    changingConfigurations = startedCount == 0 && paramActivity.isChangingConfigurations();
    if (startedCount == 0 && !changingConfigurations)
    {
      for (TrackerLifecycleListener localTrackerLifecycleListener : listeners) {
        localTrackerLifecycleListener.onAppInBackground();
      }
    }
    // onStop reaches every listener after any background call, mirroring starts, where the
    // foreground call comes first.
    for (TrackerLifecycleListener localTrackerLifecycleListener : listeners) {
      localTrackerLifecycleListener.onStop();
    }
  }
  
  public static abstract interface TrackerLifecycleListener
  {
    public abstract void onAppInBackground();
    
    public abstract void onAppInForeground();
    
    public abstract void onCreate();
    
    public abstract void onDestroy();
    
    public abstract void onPause();
    
    public abstract void onResume();
    
    public abstract void onStart();
    
    public abstract void onStop();
  }
}
