/*
 * Reports a finished sketch save to JavaScript as "onSaveComplete" for the view's tag. It carries
 * the width, height and uri of the ImageInfo, or no payload when no info was given.
 */
package com.dalveren.app.react.view.sketchview;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SaveCompleteEvent extends Event<SaveCompleteEvent> {
	@Nullable
	public final ImageInfo imageInfo;

	public SaveCompleteEvent(final int viewId, @Nullable final ImageInfo imageInfo) {
		super(viewId);
		this.imageInfo = imageInfo;
	}

	@NotNull
	@Override
	public String getEventName() {
		return "onSaveComplete";
	}

	@Override
	public void dispatch(@Nullable final RCTEventEmitter rctEventEmitter) {
		// A null emitter makes dispatch return without sending anything.
		if (rctEventEmitter == null) {
			return;
		}
		// The map is created only for a non-null imageInfo. A save without info therefore sends
		// null event data, and the JS side must cope with a missing payload.
		@Nullable
		WritableMap param = imageInfo != null ? Arguments.createMap() : null;
		if (param != null) {
			param.putInt("width", imageInfo.width);
			param.putInt("height", imageInfo.height);
			param.putString("uri", imageInfo.uri);
		}
		rctEventEmitter.receiveEvent(getViewTag(), getEventName(), param);
	}
}
