/*
 * Hosts a full-size GImageBrowserView whose pages come from BrowserAdapter, which loads images
 * into TouchImageView pages, binds videos and attaches tap and long-tap listeners. Page changes,
 * taps, long taps and save failures go out as events through a dispatcher that is looked up once
 * and cached. A requested start page waits until the media list is long enough. The selected page
 * and video state survive save and restore. saveImage stores the last long-pressed image off the
 * main thread.
 */
package com.dalveren.app.react.view.mediabrowserview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.beeasy.toppay.R;
import com.facebook.shopee.react.bridge.ReactContext;
import com.facebook.shopee.react.uimanager.ThemedReactContext;
import com.facebook.shopee.react.uimanager.UIManagerHelper;
import com.facebook.shopee.react.uimanager.events.EventDispatcher;
import com.ixtefen.android.uikit.image.browser.GImageBrowserView;
import com.ixtefen.android.uikit.image.helper.ImagePageView;
import com.ixtefen.android.uikit.image.touch.TouchImageView;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.app.react.util.image.ImageUtils;
import com.dalveren.app.react.view.mediabrowserview.event.EndReachEvent;
import com.dalveren.app.react.view.mediabrowserview.event.ImageChangeEvent;
import com.dalveren.app.react.view.mediabrowserview.event.SaveImageFailureEvent;
import com.dalveren.app.ui.image.ImageBrowserAdapter;
import com.dalveren.app.ui.image.MediaData;
import com.dalveren.app.ui.video.VideoViewerView;
import com.dalveren.app.ui.video.VideoViewerView_;
import com.dalveren.core.imageloader.ImageRequestBuilder;
import com.dalveren.core.imageloader.ScaleType;
import com.dalveren.core.imageloader.target.BaseTarget;
import com.dalveren.core.imageloader.target.GenericTarget;
import com.dalveren.monitor.trace.Tracer;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint({"ViewConstructor"})
public final class MediaBrowserView2 extends FrameLayout {

    @NotNull
    public final GImageBrowserView browserView;

    // ImageLongTapListener writes this and saveImage reads it. It is weak, so it does not keep a
    // page's image view alive. It stays empty until the first long tap, and saveImage reports
    // failure in that case.
    @NotNull
    public WeakReference<ImageView> longPressedImage = new WeakReference<>(null);

    // The adapter, the page listener and onPageRecycled all read this list. setMediaSources swaps
    // in the caller's list as is, without copying it.
    @NotNull
    public List<MediaData> mediaList;
    // Holds a pending page to select, and -1 means none is pending. Because it starts at 0, the
    // first non-empty list passed to setMediaSources selects page 0.
    public int startIndex = 0;
    // Holds video state unpacked from a restored Bundle. It is applied by the next bindVideo call
    // and then cleared, so it is used only once.
    public Parcelable videoState;
    public EventDispatcher eventDispatcher;

    public MediaBrowserView2(final ThemedReactContext context) {
        super(context);
        GImageBrowserView gImageBrowserView = new GImageBrowserView(context);
        browserView = gImageBrowserView;
        addView(gImageBrowserView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mediaList = new ArrayList<>();
        gImageBrowserView.setBackgroundColor(Color.BLACK);
        gImageBrowserView.setAdapter(new BrowserAdapter());
        gImageBrowserView.refresh();
        gImageBrowserView.setPageChangeListener(new GImageBrowserView.PageChangeListener() {
            @Override
            public final void onPageChanged(int pos) {
                MediaBrowserView2.this.getEventDispatcher()
                        .dispatchEvent(new ImageChangeEvent(MediaBrowserView2.this.getId(), pos));
                // onEndReach is sent only on the last index. With 5 items, moving to page 4 sends
                // both events. With an empty list, size minus 1 is -1, so onEndReach never fires.
                if (pos == MediaBrowserView2.this.mediaList.size() - 1) {
                    MediaBrowserView2.this.getEventDispatcher()
                            .dispatchEvent(new EndReachEvent(MediaBrowserView2.this.getId()));
                }
            }
        });
    }

    // Looks up the dispatcher by this view's React tag on first use and caches it for later calls.
    // The context must be a ReactContext, or the cast throws.
    private final EventDispatcher getEventDispatcher() {
        if (eventDispatcher == null) {
            eventDispatcher = UIManagerHelper.getEventDispatcherForReactTag(((ReactContext) getContext()), getId());
        }
        return eventDispatcher;
    }

    // Applies a pending startIndex only if it fits the new list. Example: after setStartIndex(3),
    // a 2-item list leaves 3 pending. A later 5-item list selects page 3 and resets startIndex to
    // -1.
    public final void setMediaSources(@NotNull List<MediaData> sources) {
        mediaList = sources;
        browserView.refresh();
        if (startIndex >= 0 && startIndex < mediaList.size()) {
            browserView.setSelectedIndex(startIndex);
            startIndex = -1;
        }
    }

    // Selects now and, when the list is not yet long enough, keeps the index, so setMediaSources
    // can apply it once it is.
    public final void setStartIndex(int index) {
        this.startIndex = index;
        browserView.setSelectedIndex(index);
        // The index is cleared only when it is in range. For a 3-item list, index 5 stays pending
        // and index 2 is cleared.
        if (index >= 0 && index < mediaList.size()) {
            startIndex = -1;
        }
    }

    // Gives the top-level listener classes in this package access to the private
    // getEventDispatcher.
    public static EventDispatcher dispatcherOf(MediaBrowserView2 view) {
        return view.getEventDispatcher();
    }

    // Load target for one page. It holds the page weakly, so a load that finishes after the view
    // has been collected is dropped.
    public final class ImageTarget extends GenericTarget {
        public final WeakReference<TouchImageView> imageViewRef;

        public ImageTarget(final TouchImageView imageView) {
            imageViewRef = new WeakReference<>(imageView);
        }

        @Override
        public final void onResourceReady(final Object resource) {
            Bitmap bitmap = (Bitmap) resource;
            TouchImageView imageView = imageViewRef.get();
            if (imageView != null) {
                imageView.setImageBitmap(bitmap);
                MediaBrowserView2.this.post(MediaBrowserView2.this.layoutRunnable);
            }
        }
    }

    public final class BrowserAdapter extends ImageBrowserAdapter {
        // Enclosing view, used by the listener classes.
        public final MediaBrowserView2 outer = MediaBrowserView2.this;

        @Override
        public final void onMediaLoaded() {
        }

        @Override
        public final void loadImage(TouchImageView imageView, String filePath) {
            ImageTarget idt = new ImageTarget(imageView);
            // The target is stored as the tag so that onPageRecycled can find this load and clear
            // it when the page is reused.
            imageView.setTag(idt);
            imageView.reset();
            // The requested width is 1.5 times o0.p(), truncated to an int, and the height is
            // o0.o(). If these return 1080 and 1920, the load asks for 1620 by 1920 and fits the
            // bitmap inside with CENTER_INSIDE.
            int width = (int) (o0.p() * 1.5);
            int height = o0.o();

            ImageRequestBuilder request = ImageUtils.getImageLoader().with(MediaBrowserView2.this.getContext()).asBitmap();
            request.setSource(filePath);
            request.overrideSize(width, height);
            request.setScaleType(ScaleType.CENTER_INSIDE);
            request.useAnimation(true);

            request.into(idt);

            // Both listeners set here send onImageClick. The long-tap listener also receives this
            // page's view so it can record the image for saveImage.
            imageView.setOnClickListener(new ViewClickListener(BrowserAdapter.this));
            imageView.setImageOnTapListener(new ImageTapListener(BrowserAdapter.this));
            imageView.setImageOnLongTapListener(new ImageLongTapListener(BrowserAdapter.this, imageView));

            MediaBrowserView2.this.post(MediaBrowserView2.this.layoutRunnable);
        }

        @Override
        public final void onPageRecycled(final View oldPage, final View newPage, final int position) {
            super.onPageRecycled(oldPage, newPage, position);
            boolean isNewVideoPage = MediaBrowserView2.this.mediaList.get(position).isVideo();
            if (!isNewVideoPage) {
                BaseTarget idt = oldPage.getTag() instanceof BaseTarget ? (BaseTarget) oldPage.getTag() : null;
                if (idt != null) {
                    ImageUtils.getImageLoader().with(MediaBrowserView2.this.getContext()).clear(idt);
                }
                oldPage.setTag("");
            }
        }

        @NotNull
        @Override
        public final List<MediaData> loadMediaList() {
            return MediaBrowserView2.this.mediaList;
        }

        @Override
        public final void bindVideo(@NotNull VideoViewerView_ videoView, @NotNull MediaData media) {
            videoView.setTag("video_view");
            videoView.videoPath = media.getPath();
            videoView.prepare(-1, false);
            Parcelable state = MediaBrowserView2.this.videoState;
            if (state != null) {
                videoView.onRestoreInstanceState(state);
                MediaBrowserView2.this.videoState = null;
            }
            videoView.setVideoStateListener(new MediaVideoStateListener());
            MediaBrowserView2.this.post(MediaBrowserView2.this.layoutRunnable);
        }
    }

    @Override
    public void onRestoreInstanceState(@Nullable Parcelable parcelable) {
        Parcelable state;
        if (parcelable instanceof Bundle) {
            Bundle bundle = (Bundle) parcelable;
            state = bundle.getParcelable("super");
            browserView.setSelectedIndex(bundle.getInt("pos"));
            videoState = bundle.getParcelable("video");
        } else {
            state = parcelable;
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putInt("pos", browserView.getSelectedIndex());
        View child = ((ImagePageView) browserView.getChildAt(0)).findViewWithTag("video_view");
        VideoViewerView videoView = child != null ? (VideoViewerView) child : null;
        if (videoView != null) {
            Parcelable videoState = videoView.onSaveInstanceState();
            bundle.putParcelable("video", videoState);
        }
        Parcelable superState = super.onSaveInstanceState();
        bundle.putParcelable("super", superState);
        return bundle;
    }

    // Fails at once, with a toast and onSaveImageFailure, when there is no long-pressed image or
    // it has no drawable. Otherwise SaveImageTask runs on the io scheduler and its result is
    // handled on the main thread. A true result shows a success toast; false or an error gives the
    // failure toast and event.
    public final void saveImage() {
        ImageView currentImage = longPressedImage.get();
        if (currentImage == null || currentImage.getDrawable() == null) {
            ToastManager.show(R.string.sp_image_save_fail);
            getEventDispatcher().dispatchEvent(new SaveImageFailureEvent(getId()));
            return;
        }

        SingleFromCallable<Object> job = new SingleFromCallable<Object>(new SaveImageTask(currentImage));
        Single<Object> subscribed = job.subscribeOn(Schedulers.io());
        SingleObserveOn<Object> observed = new SingleObserveOn<>(subscribed, AndroidSchedulers.mainThread());
        observed.subscribe(new SingleObserver<Object>() {
            @Override
            public void onSubscribe(final Disposable d) {
            }

            @Override
            public void onSuccess(Object t) {
                boolean success = ((Boolean) t).booleanValue();
                if (success) {
                    ToastManager.show(
                            null,
                            o0.t(R.string.sp_save_image_into_camera));
                } else {
                    ToastManager.show(R.string.sp_image_save_fail);
                    MediaBrowserView2.this.getEventDispatcher()
                            .dispatchEvent(new SaveImageFailureEvent(MediaBrowserView2.this.getId()));
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastManager.show(R.string.sp_image_save_fail);
                MediaBrowserView2.this.getEventDispatcher()
                        .dispatchEvent(new SaveImageFailureEvent(MediaBrowserView2.this.getId()));
            }
        });
    }

    // Measures this view at exactly its current width and height, then lays it out at its current
    // bounds. It is posted after a bitmap is set, when an image load starts and after a video is
    // bound.
    public final Runnable layoutRunnable = new Runnable() {
        @Override
        public void run() {
            // The same flag guards both Tracer calls, so begin and end stay paired and run only on
            // the main thread.
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/app/react/view/mediabrowserview/MediaBrowserViewV2$1",
                        "runnable");
            }
            MediaBrowserView2 processor = MediaBrowserView2.this;
            int measuredWidth = View.MeasureSpec.makeMeasureSpec(MediaBrowserView2.this.getWidth(), MeasureSpec.EXACTLY);
            int measuredHeight = View.MeasureSpec.makeMeasureSpec(MediaBrowserView2.this.getHeight(), MeasureSpec.EXACTLY);
            processor.measure(measuredWidth, measuredHeight);
            processor.layout(
                    processor.getLeft(),
                    processor.getTop(),
                    processor.getRight(),
                    processor.getBottom());
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/app/react/view/mediabrowserview/MediaBrowserViewV2$1",
                        "runnable");
            }
        }
    };
}
