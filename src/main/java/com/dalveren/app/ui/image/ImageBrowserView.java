package com.dalveren.app.ui.image;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.lifecycle.LifecycleObserver;

import com.google.android.play.core.splitinstall.o0;
import com.ixtefen.android.uikit.image.browser.GImageBrowserView;
import com.ixtefen.android.uikit.image.loading.ImageLoadTask;
import com.ixtefen.android.uikit.image.touch.TouchImageView;
import com.dalveren.app.activity.lifecycle.ActivityLifecycleHolder;
import com.dalveren.app.ui.image.indicator.PageIndicatorView;
import com.dalveren.app.ui.video.VideoViewerView;
import com.dalveren.app.ui.video.VideoViewerView_;
import com.dalveren.app.util.Attachable;
import com.dalveren.app.util.Supplier;

import java.util.ArrayList;
import java.util.List;

/**
 * The media browser page of ImageBrowserActivity2: a pager over mediaList (images and videos),
 * a back button and page dots. ImageBrowserView_ inflates image_browser_layout and binds it; the
 * activity's component (an ImageBrowserContract, the activity's Supplier value) fills activity,
 * presenter, attacher and lifecycleHolder here, before the views are bound.
 */
public class ImageBrowserView extends FrameLayout implements LifecycleObserver {
    public Activity activity;
    public ImageBrowserPresenter presenter;
    public Attachable attacher;
    public ActivityLifecycleHolder lifecycleHolder;

    public GImageBrowserView browser;
    public ImageButton backButton;
    public PageIndicatorView pageIndicator;
    // The top bar that a playing video hides and shows (VideoVisibilityListener).
    public View controlsContainer;

    public final ArrayList<MediaData> mediaList;
    public final boolean singleMode;
    public int currentIndex;
    public final boolean isMuted;
    public boolean soundEnabled;
    public final int backButtonTintColor;
    public final boolean isReviewImage;
    public boolean startsOnVideo;

    public ImageBrowserView(Context context, ArrayList images, boolean singleMode, int currentIndex,
                            boolean isMuted, int backButtonTintColor, boolean isReviewImage) {
        super(context);
        this.mediaList = images;
        this.singleMode = singleMode;
        this.currentIndex = currentIndex;
        this.isMuted = isMuted;
        this.soundEnabled = !isMuted;
        this.backButtonTintColor = backButtonTintColor;
        this.isReviewImage = isReviewImage;
        ((ImageBrowserContract) ((Supplier) context).get()).attachBrowserView(this);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // guess: the browser's top bar is its back button.
        controlsContainer = backButton;
    }

    public void onBackClicked() {
        activity.finish();
    }

    /** Back leaves the browser. */
    public void handleBackPress() {
        onBackClicked();
    }

    /** The video on the page on screen, or null when that page is an image. */
    public VideoViewerView getCurrentVideo() {
        if (browser == null || mediaList == null) {
            return null;
        }
        int index = browser.getSelectedIndex();
        if (index < 0 || index >= mediaList.size() || !mediaList.get(index).isVideo()) {
            return null;
        }
        View view = browser.findViewWithTag(mediaList.get(index));
        return view instanceof VideoViewerView ? (VideoViewerView) view : null;
    }

    /** Holds the browser for the listeners of one video page. */
    public final class ViewOwner {
        public final ImageBrowserView this$0 = ImageBrowserView.this;
    }

    /** The pages: images load into a TouchImageView, videos into a VideoViewerView_. */
    public class PagerAdapter extends ImageBrowserAdapter {
        @Override
        public List<MediaData> loadMediaList() {
            return mediaList;
        }

        @Override
        public void onMediaLoaded() {
        }

        @Override
        public void loadImage(final TouchImageView view, String url) {
            view.setImageOnLongTapListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    presenter.saveImage(view.getActualImageView());
                    return true;
                }
            });
            view.setImageOnTapListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackClicked();
                }
            });
            new ImageLoadTask(view, url, o0.p(), o0.o()).start();
        }

        @Override
        public void bindVideo(VideoViewerView_ videoView, MediaData videoData) {
            // getCurrentVideo finds the page by this tag.
            videoView.setTag(videoData);
            videoView.videoPath = videoData.getPath();
            ViewOwner owner = new ViewOwner();
            videoView.setTopBarStatusListener(new VideoVisibilityListener(owner));
            if (videoView.muteButton != null) {
                videoView.muteButton.setChecked(soundEnabled);
                videoView.muteButton.setOnCheckedChangeListener(new ImageBrowserCheckedListener(owner));
            }
            boolean autoPlay = startsOnVideo && videoData == mediaList.get(currentIndex);
            videoView.prepare(-1, autoPlay);
        }

        @Override
        public void onPageSelected(View view, View bottomView, int position) {
            super.onPageSelected(view, bottomView, position);
            pageIndicator.selectIndicator(position, true);
            backButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageUnselected(View view, View bottomView, int position) {
            super.onPageUnselected(view, bottomView, position);
            pageIndicator.selectIndicator(position, false);
        }
    }
}
