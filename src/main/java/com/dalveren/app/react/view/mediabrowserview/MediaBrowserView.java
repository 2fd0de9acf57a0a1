/*
 * Native media pager for React Native: a FrameLayout wraps a GImageBrowserView whose adapter reads
 * the shared mediaList, loads image pages as bitmaps into TouchImageViews and binds video pages to
 * a player. Taps, long presses, page changes and reaching the last page become React events, sent
 * through the UIManager event dispatcher with this view's id. After each bitmap arrives and after
 * each image or video bind, relayoutRunnable is posted to re-measure and lay out the view at its
 * current bounds. Saved state holds the selected page and the video player's state. The video
 * state waits in pendingVideoState until the next bindVideo, and pendingStartIndex holds a start
 * page until the list is long enough to select it.
 */
package com.dalveren.app.react.view.mediabrowserview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.ixtefen.android.uikit.image.browser.GImageBrowserView;
import com.ixtefen.android.uikit.image.helper.ImagePageView;
import com.ixtefen.android.uikit.image.touch.TouchImageView;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.react.view.mediabrowserview.event.ReactEndReachEvent;
import com.dalveren.app.react.view.mediabrowserview.event.ReactImageChangeEvent;
import com.dalveren.app.react.view.mediabrowserview.event.ReactImageClickEvent;
import com.dalveren.app.react.view.mediabrowserview.event.ReactImageLongClickEvent;
import com.dalveren.app.ui.image.ImageBrowserAdapter;
import com.dalveren.app.ui.image.MediaData;
import com.dalveren.app.ui.video.VideoViewerView;
import com.dalveren.app.ui.video.VideoViewerView_;
import com.dalveren.app.util.ImageLoaderManager;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.core.imageloader.ScaleType;
import com.dalveren.core.imageloader.target.GenericTarget;
import com.dalveren.core.imageloader.target.ImageTarget;
import com.dalveren.monitor.trace.Tracer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@SuppressLint("ViewConstructor")
public final class MediaBrowserView extends FrameLayout {
    public final GImageBrowserView browserView;
    /**
     * The list the adapter reads and page callbacks index into. setMediaSources replaces it with
     * the caller's own list, not a copy.
     */
    public List<MediaData> mediaList;
    public final EventDispatcher eventDispatcher;
    /**
     * Image view from the most recent long press, held weakly so a recycled page's view is not
     * kept alive. It stays empty until the first long press.
     */
    public WeakReference<ImageView> lastLongPressedImage = new WeakReference<>(null);
    /**
     * Start page waiting to be applied, where -1 means none. Because it starts at 0, the first
     * non-empty list opens on page 0 unless a start index has already been applied.
     */
    public int pendingStartIndex = 0;
    /**
     * Player state set by onRestoreInstanceState; the next bindVideo applies it once and clears
     * it.
     */
    public Parcelable pendingVideoState;

    /**
     * Load target for one image page. It holds its image view weakly, so a result that arrives
     * after the view is gone is dropped.
     */
    public final class BitmapTarget extends GenericTarget {
        public final WeakReference<TouchImageView> imageRef;

        public BitmapTarget(TouchImageView imageView) {
            this.imageRef = new WeakReference<>(imageView);
        }

        @Override
        public final void onResourceReady(Object resource) {
            // The request is built with asBitmap, which is why the resource can be cast to Bitmap.
            Bitmap bitmap = (Bitmap) resource;
            TouchImageView imageView = this.imageRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
                // Posted rather than run inline, so the re-layout happens on the view's handler
                // after the bitmap is set.
                MediaBrowserView.this.post(MediaBrowserView.this.relayoutRunnable);
            }
        }
    }

    /**
     * Feeds GImageBrowserView from mediaList and wires each page's touch listeners to React
     * events.
     */
    public final class BrowserAdapter extends ImageBrowserAdapter {

        @Override
        public final List<MediaData> loadMediaList() {
            return mediaList;
        }

        @Override
        public final void loadImage(TouchImageView imageView, String imageUrl) {
            // Each load gets a fresh target, stored as the view's tag, so the view always points
            // at its latest request.
            BitmapTarget target = new BitmapTarget(imageView);
            imageView.setTag(target);
            imageView.reset();
            // The requested width is o0.p() times 1.5, truncated; for example, 720 gives 1080.
            // CENTER_INSIDE keeps the whole image within that box.
            int reqWidth = (int) (o0.p() * 1.5);
            int reqHeight = o0.o();
            ImageRequestBuilder request = ImageLoaderManager.getLoader().with(MediaBrowserView.this.getContext())
                    .asBitmap();
            request.loadUrl(imageUrl);
            request.overrideSize(reqWidth, reqHeight);
            request.setScaleType(ScaleType.CENTER_INSIDE);
            request.useAnimation(true);
            request.into(target);
            // Plain clicks and image taps both send the same ReactImageClickEvent.
            imageView.setOnClickListener(new MediaBrowserView.BrowserAdapter.ClickListener());
            imageView.setImageOnTapListener(new MediaBrowserView.BrowserAdapter.TapListener());
            imageView.setImageOnLongTapListener(new MediaBrowserView.BrowserAdapter.LongClickListener(imageView));
            MediaBrowserView.this.post(MediaBrowserView.this.relayoutRunnable);
        }

        @Override
        public final void onMediaLoaded() { }

        @Override
        public final void bindVideo(VideoViewerView_ videoView, MediaData data) {
            // onSaveInstanceState finds the player by this tag.
            videoView.setTag("video_view");
            videoView.videoPath = data.getPath();
            videoView.prepare(-1, false);
            // Restored state is applied to the first video bound after a restore and then cleared,
            // so later binds start fresh.
            Parcelable parcelable = pendingVideoState;
            if (parcelable != null) {
                videoView.onRestoreInstanceState(parcelable);
                pendingVideoState = null;
            }
            videoView.setVideoStateListener(new MediaVideoStateListener());
            MediaBrowserView.this.post(MediaBrowserView.this.relayoutRunnable);
        }

        @Override
        public final void onPageRecycled(View itemView, View subView, int position) {
            super.onPageRecycled(itemView, subView, position);
            if (!mediaList.get(position).isVideo()) {
                ImageTarget prevTarget = itemView.getTag() instanceof ImageTarget ? (ImageTarget) itemView.getTag() : null;
                if (prevTarget != null) {
                    ImageLoaderManager.getLoader()
                            .with(MediaBrowserView.this.getContext())
                            .clear(prevTarget);
                }
                itemView.setTag("");
            }
        }

        public final class LongClickListener implements View.OnLongClickListener {
            public final TouchImageView imageView;

            public LongClickListener(TouchImageView imageView) {
                this.imageView = imageView;
            }

            @Override
            public final boolean onLongClick(View view) {
                // Records the inner image view for later use. Returning false leaves the long
                // press unconsumed, as View.OnLongClickListener defines.
                lastLongPressedImage = new WeakReference<>(imageView.getActualImageView());
                eventDispatcher.dispatchEvent(new ReactImageLongClickEvent(getId()));
                return false;
            }
        }

        public final class TapListener implements View.OnClickListener {
            @Override
            public final void onClick(View view) {
                eventDispatcher.dispatchEvent(new ReactImageClickEvent(getId()));
            }
        }

        public final class ClickListener implements View.OnClickListener {
            @Override
            public final void onClick(View view) {
                eventDispatcher.dispatchEvent(new ReactImageClickEvent(getId()));
            }
        }
    }

    /**
     * Builds the pager to fill this view (-1 is MATCH_PARENT) on an opaque black background
     * (0xFF000000), then attaches the adapter and page listener. The context must provide a
     * UIManagerModule, because the event dispatcher comes from it.
     */
    public MediaBrowserView(ThemedReactContext reactContext) {
        super(reactContext);
        this.browserView = new GImageBrowserView(reactContext);
        this.addView(this.browserView, new FrameLayout.LayoutParams(-1, -1));
        this.mediaList = new ArrayList<>();
        reactContext.getCurrentActivity();
        this.eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
        this.browserView.setBackgroundColor(-16777216);
        this.browserView.setAdapter(new MediaBrowserView.BrowserAdapter());
        this.browserView.notifyDataSetChanged();
        this.browserView.setPageChangeListener(new GImageBrowserView.PageChangeListener() {
            @Override
            public final void onPageChanged(int pos) {
                eventDispatcher.dispatchEvent(new ReactImageChangeEvent(getId(), pos));
                // Every page change is reported, and landing on the last index also reports the
                // end as reached. For example, with 5 items, page 4 sends both events. With an
                // empty list the last index is -1, which no page matches.
                if (pos == mediaList.size()-1) {
                    eventDispatcher.dispatchEvent(new ReactEndReachEvent(getId()));
                }
            }
        });
    }

    // Re-measures and lays out this view with its current size and position.
    public final Runnable relayoutRunnable = new Runnable() {
        @Override
        public final void run() {
            // Tracing wraps the work only when the runnable runs on the main thread.
            boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (isMainThread) {
                Tracer.begin("run", "com/dalveren/app/react/view/mediabrowserview/MediaBrowserView$1", "runnable");
            }
            // EXACTLY specs at the current size make the children re-measure within the same box;
            // for example, a 1080×1920 view measures its pager at exactly 1080×1920. Layout then
            // reuses the current edges, so the view itself does not move.
            int width = View.MeasureSpec.makeMeasureSpec(MediaBrowserView.this.getWidth(), MeasureSpec.EXACTLY);
            int height = View.MeasureSpec.makeMeasureSpec(MediaBrowserView.this.getHeight(), MeasureSpec.EXACTLY);
            MediaBrowserView.this.measure(width, height);
            MediaBrowserView view = MediaBrowserView.this;
            view.layout(view.getLeft(), MediaBrowserView.this.getTop(), MediaBrowserView.this.getRight(), MediaBrowserView.this.getBottom());
            if (isMainThread) {
                Tracer.end("run", "com/dalveren/app/react/view/mediabrowserview/MediaBrowserView$1", "runnable");
            }
        }
    };

    @Override
    public final void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unpacked. The page goes to the pager at once, the video state waits for
        // bindVideo, and the nested "super" state is passed up. Any other state is passed up
        // unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            Parcelable parcelable = bundle.getParcelable("super");
            int position = bundle.getInt("pos");
            this.browserView.setSelectedIndex(position);
            this.pendingVideoState = bundle.getParcelable("video");
            state = parcelable;
        }

        super.onRestoreInstanceState(state);
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        // The keys pos, video and super must match the ones onRestoreInstanceState reads. The
        // pager's first child is expected to be an ImagePageView, and video state is stored only
        // when a view tagged video_view is found in it.
        Bundle bundle = new Bundle();
        bundle.putInt("pos", this.browserView.getSelectedIndex());
        View pager = ((ImagePageView) this.browserView.getChildAt(0)).findViewWithTag("video_view");
        VideoViewerView player = pager != null ? (VideoViewerView)pager : null;
        if (player != null) {
            bundle.putParcelable("video", player.onSaveInstanceState());
        }
        bundle.putParcelable("super", super.onSaveInstanceState());
        return bundle;
    }

    /**
     * Uses the given list directly and refreshes the pager. A pending start index is applied once
     * it falls inside the list, then reset to -1.
     */
    public void setMediaSources(@NotNull List<MediaData> mediaSources) {
        this.mediaList = mediaSources;
        this.browserView.notifyDataSetChanged();
        if (pendingStartIndex >= 0 && pendingStartIndex < mediaList.size()) {
            browserView.setSelectedIndex(pendingStartIndex);
            pendingStartIndex = -1;
        }
    }

    /**
     * Selects the page at once. If the index is outside the current list, it stays pending for
     * setMediaSources; for example, setStartIndex(3) on an empty list keeps 3, and a later list of
     * 5 items then selects page 3.
     */
    public void setStartIndex(int startIndex) {
        pendingStartIndex = startIndex;
        browserView.setSelectedIndex(startIndex);
        if (startIndex >= 0 && startIndex < mediaList.size()) {
            pendingStartIndex = -1;
        }
    }
}
