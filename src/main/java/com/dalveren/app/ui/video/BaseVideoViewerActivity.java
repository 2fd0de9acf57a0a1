/*
 * Hosts a full-screen video viewer page. injectComponent builds a VideoViewerComponent and fills
 * this activity's fields through it. onPageCreated builds the viewer layout from videoUrl, which
 * must already be set by then, keeps it as presenter and hides the action bar. onDestroy tears the
 * player down through that presenter, and get() hands the component to callers that use the
 * Supplier interface.
 */
package com.dalveren.app.ui.video;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ixtefen.videolib.player.PlayerView;
import com.google.android.exoplayer2.ExoPlayer;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.util.Supplier;

public class BaseVideoViewerActivity extends BaseActivity implements Supplier {

    /**
     * Null until injectComponent runs; get() returns whatever is stored here.
     */
    public VideoViewerComponent component;
    public VideoViewerLayoutInflated presenter;
    /**
     * Read only in onPageCreated, where it is passed to the layout as it is, null included.
     */
    public String videoUrl;

    public BaseVideoViewerActivity() {

    }

    @Override
    public final void onPageCreated(Bundle savedInstanceState) {
        VideoViewerLayoutInflated layout = new VideoViewerLayoutInflated(this, videoUrl);
        layout.onFinishInflate();
        presenter = layout;
        setPageView(layout);
        getActionBarOrNull().setVisibility(View.GONE);
    }

    @Override
    public final void injectComponent(AppUserComponent component) {
        // A new component on each call, combining an ActivityModule for this activity with the
        // app-user component passed in; injectVideoViewer then copies its objects into this
        // activity's fields.
        this.component = new VideoViewerComponent(new ActivityModule(this), component);
        this.component.injectVideoViewer(this);
    }

    @Override
    public final void onDestroy() {
        // Relies on presenter set by onPageCreated. Any attached player gets Y() and is detached
        // from the PlayerView, then the viewer is marked released and moved to state 9.
        super.onDestroy();
        VideoViewerView videoViewer = presenter.videoViewer;
        PlayerView playerView = videoViewer.playerView;
        ExoPlayer player = playerView.player;
        if (player != null) {
            player.release();
            playerView.player = null;
        }
        videoViewer.released = true;
        videoViewer.setState(9);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public final void onActionBarConfigured(ActionBar.ActionBarConfig config) {
        config.setType(1);
    }

    @Override
    public final Object get() {
        return component;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 64: {
                if (grantResults.length > 0) {
                    int result = grantResults[0];
                }
                break;
            }

        }
    }

    @Override
    @SuppressWarnings("SourceLockedOrientationActivity")
    public final void setRequestedOrientation(int requestedOrientation) {
        // The argument is ignored: every request becomes SCREEN_ORIENTATION_SENSOR, so the screen
        // follows device rotation whatever orientation a caller asks for.
        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }
}
