package com.dalveren.app.ui.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixtefen.videolib.player.PlayerView;

import org.androidannotations.api.view.a_2;
import org.androidannotations.api.view.b_2;
import org.androidannotations.api.view.c;

public final class VideoViewerView_ extends VideoViewerView implements a_2, b_2 {
    public boolean inflated = false;
    public final c viewNotifier = new c();

    public VideoViewerView_(Context context) {
        super(context);
        // Both constructors must call init_ so the animations load however the view is built.
        init_();
    }

    public final void init_() {
        // Same save-and-restore of the static c.b as in activity creation, covering only the work
        // in between.
        c previousNotifier = c.b;
        c.b = viewNotifier;
        c.b(this);
        slideInAnimation = (android.view.animation.Animation) AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
        slideOutAnimation = (android.view.animation.Animation) AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_from_bottom);
        c.b = previousNotifier;
    }

    @Override
    public final void onFinishInflate() {
        // The flag keeps inflation to one pass even if onFinishInflate is called again; the
        // notifier runs once the children exist, before super.
        if (!inflated) {
            inflated = true;
            View.inflate(getContext(), R.layout.video_viewer_layout, this);
            viewNotifier.a(this);
        }
        super.onFinishInflate();
    }

    /**
     * Binds fields by id through the finder; an id absent from the layout leaves its field null,
     * and a mismatched view type throws ClassCastException.
     */
    @Override
    public final void p(a_2 finder) {
        playerView = ((PlayerView) finder.g(R.id.player_view));
        seekBar = ((SeekBar) finder.g(R.id.video_seekbar));
        currentTime = ((TextView) finder.g(R.id.current_time));
        lengthView = ((TextView) finder.g(R.id.length));
        controlView = ((ImageView) finder.g(R.id.control));
        controlsLayout = ((ViewGroup) finder.g(R.id.video_player_controls));
        muteButton = ((CheckBox) finder.g(R.id.btn_mute));
    }

    public VideoViewerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    @Override
    public final <T extends View> T g(int id) {
        return ((T) findViewById(id));
    }
}
