/*
 * A delayed write to DynamicDataCache's backing store, posted to the business handler for sticky
 * puts. run hands the original key, value and sticky flag to the store.
 */
package com.dalveren.app.dynamic.wrapper;

/** @noinspection ALL*/
public final class PostedPutTask implements Runnable {
   public final DynamicDataCache owner;
   public final String key;
   public final Object value;
   public final boolean sticky;

   @Override
   public final void run() {
	  this.owner.delegate.put(this.key, this.sticky, this.value);
   }

   public PostedPutTask(DynamicDataCache owner, String key, Object value, boolean sticky) {
	  this.owner = owner;
	  this.key = key;
	  this.value = value;
	  this.sticky = sticky;
   }
}
