/*
 * Hosts a full-screen browser for images and videos. onCreate drops the window title before the
 * base activity starts, initPresenter builds the component and hands it this activity, and
 * onPageCreated builds the browser view from the public fields and installs it as the page. Back
 * presses, permission results and destruction are all passed on to that browser view. A granted
 * result for request 64 saves the presenter's current image, and destruction frees the player of
 * the video currently shown.
 */
package com.dalveren.app.ui.image;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.beeasy.toppay.R;
import com.ixtefen.videolib.player.PlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.domain.interactor.SaveImageInteractor;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.ui.video.VideoViewerView;
import com.dalveren.app.util.Supplier;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ImageBrowserActivity2 extends BaseActivity implements Supplier {

    public ImageComponentImpl presenter;

    public ImageBrowserView_ browserView;

    /**
     * These public fields are read only in onPageCreated, so they must hold their final values
     * before that call.
     */
    public ArrayList<MediaData> mediaList;
    public boolean showIndicator = false;
    public int initialPosition = 0;
    public boolean showNavigation = true;
    public int maxCount = 0;
    public boolean allowSave = false;

    @Override
    public final void onPageCreated(Bundle savedInstance) {
        browserView = new ImageBrowserView_(this, mediaList, showIndicator, initialPosition, showNavigation, maxCount, allowSave);
        // The view is built in code rather than inflated, so the framework never calls
        // onFinishInflate on it; calling it by hand finishes the view's setup.
        browserView.onFinishInflate();
        browserView.setId(R.id.tab_cont);
        // Setting an id lets the framework save and restore the browser view's state under that
        // id.
        setPageView(browserView);
        // The browser covers the whole screen, so the base activity's action bar is hidden.
        getActionBarOrNull().setVisibility(View.GONE);
    }

    @Override
    public final void initPresenter(AppUserComponent appUserComponent) {
        presenter = new ImageComponentImpl(new ActivityModule(this), appUserComponent);
        presenter.injectImageBrowserActivity(this);
    }

    @Override
    public final void onBackPressed() {
        // super.onBackPressed is not called, so whether the screen closes is left to the browser
        // view.
        browserView.handleBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is added, so this call has to come
        // before super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VideoViewerView v = browserView.getCurrentVideo();
        // A null result means there is no player to free, and the cleanup is skipped.
        if (v != null) {
            // release the player of the video still on screen
            PlayerView playerView = v.playerView;
            ExoPlayer player = playerView.player;
            if (player != null) {
                player.release();
                // Clearing the field makes the adapter's own null check skip a second release when
                // the page is later recycled.
                playerView.player = null;
            }
            v.released = true;
            v.setState(9);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 64) {
            // An empty grantResults array, a denial or any other request code does nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ImageBrowserPresenter browserPresenter = browserView.presenter;
                SaveImageInteractor interactor = browserPresenter.saveImageInteractor;
                ImageView imageView = browserPresenter.imageView;
                // A weak reference lets the ImageView be collected if the screen goes away before
                // the save finishes.
                interactor.imageViewRef = new WeakReference<>(imageView);
                interactor.execute();
            }
        }
    }

    @Override
    public final void onActionBarConfigured(ActionBar.ActionBarConfig config) {
        config.setType(1);
    }

    @Override
    public final Object get() {
        // Stays null until initPresenter has run.
        return presenter;
    }

    @Override
    public final void onRestoreState(Bundle savedInstanceState) {
        super.onRestoreState(savedInstanceState);
    }

    @Override
    public final void setRequestedOrientation(int requestedOrientation) {
        // The requested value is ignored, so every orientation request becomes
        // SCREEN_ORIENTATION_USER.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
    }
}
