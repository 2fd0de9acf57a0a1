/*
 * Dispatches a scroll event for a row view each time its event emitter is updated. The event is
 * built from the host's id and inner row id, plus the type, id and state of the shared recycler
 * data as they are at that moment; surfaceId is not used.
 */
package com.ixtefen.rnrecyclerview.libraryv2.view;

import com.facebook.shopee.react.fabric.mounting.SurfaceMountingManager;
import com.ixtefen.rnrecyclerview.libraryv2.recycler.ReactRecyclerData;
import com.ixtefen.rnrecyclerview.libraryv2.scroll.ScrollEventFactory;

public final class ScrollEventEmitter implements SurfaceMountingManager.EventEmitterUpdateCallback {

  public final ReactRowView host;
  public final ReactRecyclerData scrollState;

  public ScrollEventEmitter(ReactRowView host, ReactRecyclerData scrollState) {
    this.host = host;
    this.scrollState = scrollState;
  }

  @Override
  public void onEventEmitterUpdate(int surfaceId) {
    host.eventDispatcher.dispatchEvent(ScrollEventFactory.create(
        host.getId(),
        scrollState.typeString,
        host.innerRowId,
        scrollState.id,
        scrollState.state));
  }
}
