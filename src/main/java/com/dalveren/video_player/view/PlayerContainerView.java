/*
 * Hosts one video render view for an MMCMediaPlayer inside a FrameLayout, and the kind of view
 * comes from viewType, which the constructor reads from the layout XML. setInnerPlayer and
 * setInnerPlayerForLive release any previously bound player, call createPlayerView to build or
 * rebuild the child at index 0, then hand it the player and the stored renderMode. renderMode and
 * analysisListener are kept on the container so views created later pick them up, while rotation
 * calls reach only the view present at that moment. Layout and size callbacks keep a simple
 * surface view matched to the container, and D-pad keys are swallowed while no player is bound.
 */
package com.dalveren.video_player.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.mmc.player.IMMCAVPlayerView;
import com.mmc.player.MMCAVPlayerSimpleSurfaceView;
import com.mmc.player.MMCAVPlayerSurfaceView;
import com.mmc.player.MMCAVPlayerTextureView;
import com.mmc.player.MMCMediaPlayer;
import com.mmc.player.analyze.MMCAnalysisListener;
import com.dalveren.sz.mmsplayer.player.rn.FrameCaptureListener;
import com.dalveren.video_player.mmcplayer.MmcPlayerWrapper;
import com.dalveren.video_player.utils.CaptureUtils;

public class PlayerContainerView extends FrameLayout {

    /**
     * Current render view; null until createPlayerView runs with a viewType of 1 to 4, and
     * replaced on each rebuild for types 2, 3 and 4.
     */
    public IMMCAVPlayerView playerView;
    public MMCAnalysisListener analysisListener;
    public MMCMediaPlayer mediaPlayer;
    /**
     * Remembered so each newly created view gets the same mode; setRenderMode also applies it to
     * the view that exists at the time.
     */
    public int renderMode = 0;
    // 1: surface view, 2: texture view, 3 and 4: simple surface view
    public int viewType = 2;

    public PlayerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // With null attrs viewType keeps its default of 2.
        if (attrs != null) {
            // get viewType from xml attribute.
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, androidx.cardview.a_2.k, 0, 0);
            try {
                // Retrieve the values from the TypedArray.
                viewType = typedArray.getInt(0, viewType);
            } catch (Exception ignore) {

            } finally {
                // release the TypedArray so that it can be reused.
                typedArray.recycle();
            }

        }
    }

    public interface DetachListener {
    }

    public void setPlayer(MmcPlayerWrapper player) {
    }

    public void setPlayerForLive(MmcPlayerWrapper player) {
    }

    private void setInnerPlayer(MMCMediaPlayer mediaPlayer) {
        androidx.camera.core.impl.utils.b_2.i(Looper.myLooper() == Looper.getMainLooper());
        // Same player passed again: nothing is released, but the view is rebuilt (or kept, for
        // type 1) and the player and render mode are applied again; passing null twice does
        // nothing.
        if (this.mediaPlayer == mediaPlayer) {
            if (this.mediaPlayer != null) {
                createPlayerView();
                playerView.setPlayer(mediaPlayer);
                playerView.setRenderMode(renderMode);
            }
            return;
        }
        // Let go of the old player
        if (this.mediaPlayer != null) {
            // The old player is released even when a new one follows; its view is removed and
            // released only when the new player is null, otherwise createPlayerView below replaces
            // or reuses it.
            this.mediaPlayer.release();

            // Remove the video surface
            if (mediaPlayer == null && playerView != null) {
                removeView(playerView.getView());
                playerView.release();
                playerView = null;
            }
        }

        this.mediaPlayer = mediaPlayer;

        // Set and retarget the player
        if (this.mediaPlayer != null) {
            createPlayerView();
            playerView.setPlayer(mediaPlayer);
            playerView.setRenderMode(renderMode);
        }
    }

    /**
     * Body is identical to setInnerPlayer, step for step.
     */
    private void setInnerPlayerForLive(MMCMediaPlayer mediaPlayer) {
        androidx.camera.core.impl.utils.b_2.i(Looper.myLooper() == Looper.getMainLooper());
        if (this.mediaPlayer == mediaPlayer) {
            if (this.mediaPlayer != null) {
                createPlayerView();
                playerView.setPlayer(mediaPlayer);
                playerView.setRenderMode(renderMode);
            }
            return;
        }
        // Let go of the old player
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();

            // Remove the video surface
            if (mediaPlayer == null && playerView != null) {
                removeView(playerView.getView());
                playerView.release();
                playerView = null;
            }
        }

        this.mediaPlayer = mediaPlayer;

        // Set and retarget the player
        if (this.mediaPlayer != null) {
            createPlayerView();
            playerView.setPlayer(mediaPlayer);
            playerView.setRenderMode(renderMode);
        }
    }

    /**
     * Captures the current player view and hands the result to the callback.
     * @param callback callback receiving the captured frame
     */
    public final void setRnCallback(FrameCaptureListener callback) {
        // With no render view yet, the callback is never called.
        if (null == playerView) {
            return;
        }
        CaptureUtils.captureViewAsync(playerView.getView(), callback);
    }

    public final void createPlayerView() {
        // Defaults describe the container's full area at origin 0,0, and an existing view's own
        // bounds replace them; only type 4 uses these values, to size its new view at once.
        int right = getWidth();
        int bottom = getHeight();
        int left = 0;
        int top = 0;
        int right1 = right;
        int bottom1 = bottom;
        int width = right1;
        int height = bottom1;
        if (null != playerView) {
            // These casts require the current render view to be a View subclass.
            left = ((View) playerView).getLeft();
            right1 = ((View) playerView).getRight();
            top = ((View) playerView).getTop();
            bottom1 = ((View) playerView).getBottom();
            width = ((View) playerView).getWidth();
            height = ((View) playerView).getHeight();
        }
        // Type 2 always creates a new texture view, removing the old one from the hierarchy, and
        // attaches the analysis listener only if one was set beforehand.
        if(2 == viewType){
            if(null != playerView) {
                removeView(playerView.getView());
            }
            playerView = new MMCAVPlayerTextureView(getContext());
            if(null != analysisListener){
                ((MMCAVPlayerTextureView)playerView).setAnalysisListener(analysisListener);
            }
            // Index 0 places the render view beneath any other children of the container.
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(playerView.getView(), 0, lp);
            playerView.getView().setVisibility(VISIBLE);
            // This calls the override below, so it also marks the new child visible.
            setVisibility(VISIBLE);
        }else if(1 == viewType){
            // Type 1 creates a surface view only once; later calls leave the existing view
            // untouched.
            if(null == playerView) {
                playerView = new MMCAVPlayerSurfaceView(getContext());
                if(null != analysisListener){
                    ((MMCAVPlayerSurfaceView)playerView).setAnalysisListener(analysisListener);
                }
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                addView(playerView.getView(), 0, lp);
                playerView.getView().setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
        }else if(3 == viewType){
            // Type 3 removes the old view and clears the field, so the null check that follows
            // always passes and a fresh view is built; no analysis listener is attached to simple
            // surface views.
            if (null != playerView) {
                removeView(playerView.getView());
                playerView = null;
            }
            if(null == playerView) {
                playerView = new MMCAVPlayerSimpleSurfaceView(getContext());
                LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.CENTER;
                addView(playerView.getView(), 0, lp);
                playerView.getView().setVisibility(VISIBLE);
                setVisibility(VISIBLE);
            }
        }else if(4 == viewType){
            if (null != playerView) {
                removeView(playerView.getView());
            }
            // Type 4 rebuilds like type 3; LayoutParams -1 equals MATCH_PARENT.
            playerView = new MMCAVPlayerSimpleSurfaceView(getContext());
            LayoutParams lp = new LayoutParams(-1,-1);
            lp.gravity = Gravity.CENTER;
            addView(playerView.getView(), 0, lp);
            playerView.getView().setVisibility(VISIBLE);
            setVisibility(VISIBLE);
            // playerView is never null here, so this always runs: the new view is measured and
            // laid out at once with the previous view's bounds, or the container's size if there
            // was none, e.g. a 1080x608 container with no prior view gives exact 1080x608 specs
            // and layout(0, 0, 1080, 608).
            if(null != playerView){
                ((View) playerView).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                ((View) playerView).layout(left, top, right1, bottom1);
            }
        }
    }

    /**
     * Returning false leaves trackball events unconsumed, so they go on to the parent.
     */
    @Override
    public final boolean onTrackballEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Touch events are likewise never consumed here.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        // With a player bound, keys are dispatched to children as usual.
        if (mediaPlayer != null) {
            return super.dispatchKeyEvent(event);
        }
        // If there is no player bound, D-pad keys are consumed.
        int keyCode = event.getKeyCode();
        boolean isDpadKey = keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_DOWN_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
        // The short-circuit returns true for D-pad keys without reaching children; e.g.
        // KEYCODE_DPAD_CENTER returns true, while KEYCODE_BACK still goes to super.
        return isDpadKey || super.dispatchKeyEvent(event);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Re-measure and re-layout the simple surface view with the new bounds.
        if (changed) {
            if (playerView != null && playerView instanceof MMCAVPlayerSimpleSurfaceView) {
                ((View) playerView).measure(
                        MeasureSpec.makeMeasureSpec(((MMCAVPlayerSimpleSurfaceView) playerView).getWidth(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(((MMCAVPlayerSimpleSurfaceView) playerView).getHeight(), MeasureSpec.EXACTLY)
                );
                ((View) playerView).layout(0, 0, right - left, bottom - top);
            }
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int prevW, int prevH) {
        super.onSizeChanged(w, h, prevW, prevH);
        // Pins the surface buffer of a simple surface view to the new container size; other view
        // types are left to their own sizing.
        if (w != prevW || h != prevH) {
            if (playerView != null && playerView instanceof MMCAVPlayerSimpleSurfaceView) {
                ((MMCAVPlayerSimpleSurfaceView) playerView).getHolder().setFixedSize(w, h);
            }
        }
    }

    /**
     * set up the render mode according to input param
     * @param renderMode render mode
     */
    public void setRenderMode(int renderMode) {
        // Stored first so a view created later by the player binding gets the same mode.
        this.renderMode = renderMode;
        if (playerView != null) {
            playerView.setRenderMode(renderMode);
        }
    }

    /**
     * Set render rotation
     * @param rotate rotate degree
     */
    public void setRenderRotation(int rotate) {

        // Not stored: a render view created afterwards starts without this rotation, and with no
        // view the call is dropped.
        if (playerView != null) {
            playerView.setRenderRotation(rotate);
        }
    }

    /**
     * 设置视频的旋转角度
     */
    public void setVideoRotation(int rotation) {

        // Like setRenderRotation, this is forwarded only to the current view and not kept.
        if (playerView != null) {
            playerView.setVideoRotation(rotation);
        }
    }

    @Override
    public void setVisibility(int value) {
        // Mirrors the container's visibility onto the render view so both are shown or hidden
        // together.
        super.setVisibility(value);
        if (this.playerView != null && this.playerView instanceof View) {
            View view = (View)this.playerView;
            if (null != view) {
                view.setVisibility(value);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setCustomErrorMessage(CharSequence errorMessage) {
    }

    public void setDetachListener(@Nullable DetachListener listener) {
    }

    /**
     * 设置视频分析监听器
     * @param analysisListener
     */
    public void setAnalysisListener(@Nullable MMCAnalysisListener analysisListener) {
        // Read only when createPlayerView builds a type 1 or 2 view, so it must be set before
        // binding the player; existing views and simple surface views never receive it.
        this.analysisListener = analysisListener;
    }

}
