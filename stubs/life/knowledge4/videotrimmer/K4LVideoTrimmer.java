// Stand-in for the k4l video trimmer library's trimmer view (life.knowledge4.videotrimmer, not
// served by a registry), with the members and short field names the app uses: it plays the picked
// video (ExoPlayer f), shows a strip of its frames, and lets the user pick the range to keep with
// two seek bars (start r, end s, length q, all milliseconds; at most maxDuration seconds long).
// On submit the app reads the range and runs the trimmer x through utils.a_2 and task.b_2.
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;

import java.util.ArrayList;

import life.knowledge4.videotrimmer.interfaces.ThumbLoader;
import life.knowledge4.videotrimmer.interfaces.c;
import life.knowledge4.videotrimmer.interfaces.e;
import life.knowledge4.videotrimmer.utils.a_2;
import life.knowledge4.videotrimmer.utils.b_2;

public class K4LVideoTrimmer extends FrameLayout {
    private static final int THUMB_COUNT = 8;

    /** The player of the picked video. */
    public ExoPlayer f;
    /** The busy overlay, shown while the trim runs. */
    public final View g_3;
    /** The picked video. */
    public Uri l_3;
    /** Where a trimmed file would be written. */
    public String m;
    /** Told of the trim's result. */
    public c o;
    /** The selected length, start and end (ms). */
    public long q;
    public long r;
    public long s;
    /** Does the trim. */
    public e x;
    public ThumbLoader thumbLoader;
    public int maxDurationSeconds = 10;
    public int visibleDuration;
    public final SurfaceView surfaceView;
    public final TextView hintView;
    public final LinearLayout thumbStrip;
    public final SeekBar startBar;
    public final SeekBar endBar;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        surfaceView = new SurfaceView(context);
        column.addView(surfaceView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        hintView = new TextView(context);
        hintView.setGravity(Gravity.CENTER);
        column.addView(hintView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        thumbStrip = new LinearLayout(context);
        column.addView(thumbStrip, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 120));
        startBar = new SeekBar(context);
        endBar = new SeekBar(context);
        column.addView(startBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        column.addView(endBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ProgressBar busy = new ProgressBar(context);
        busy.setVisibility(GONE);
        addView(busy, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        g_3 = busy;
        startBar.setOnSeekBarChangeListener(new RangeListener(true));
        endBar.setOnSeekBarChangeListener(new RangeListener(false));
    }

    private final class RangeListener implements SeekBar.OnSeekBarChangeListener {
        private final boolean start;

        RangeListener(boolean start) {
            this.start = start;
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (!fromUser) {
                return;
            }
            long max = maxDurationSeconds * 1000L;
            if (start) {
                r = Math.min(progress, Math.max(s - 1, 0));
                if (s - r > max) {
                    s = r + max;
                    endBar.setProgress((int) s);
                }
                if (f != null) {
                    f.seekTo(r);
                }
            } else {
                s = Math.max(progress, r + 1);
                if (s - r > max) {
                    r = s - max;
                    startBar.setProgress((int) r);
                }
            }
            q = s - r;
        }

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
        }
    }

    public void setTrimmer(e trimmer) {
        this.x = trimmer;
    }

    public void setOnTrimVideoListener(c listener) {
        this.o = listener;
    }

    public void setDestinationPath(String path) {
        this.m = path;
    }

    public void setHint(String hint) {
        hintView.setText(hint);
    }

    public void setHintColor(int color) {
        hintView.setTextColor(color);
    }

    public void setPlayProgressColor(int color) {
        startBar.setProgressTintList(ColorStateList.valueOf(color));
        endBar.setProgressTintList(ColorStateList.valueOf(color));
    }

    /** The longest range that can be kept, in seconds. */
    public void setMaxDuration(int seconds) {
        this.maxDurationSeconds = seconds;
    }

    public void setThumbLoader(ThumbLoader thumbLoader) {
        this.thumbLoader = thumbLoader;
    }

    public void setVideoURI(Uri uri) {
        this.l_3 = uri;
        if (f == null) {
            f = new ExoPlayer.Builder(getContext()).build();
            f.setVideoSurfaceView(surfaceView);
        }
        f.setMediaItem(MediaItem.fromUri(uri));
        f.prepare();
    }

    /** Shows the first durationMs of the video: the range starts as all of it (up to the maximum). */
    public void setVisibleDurationAndGenerateBitmaps(int durationMs) {
        this.visibleDuration = durationMs;
        r = 0;
        s = Math.min(durationMs, maxDurationSeconds * 1000L);
        q = s - r;
        startBar.setMax(durationMs);
        endBar.setMax(durationMs);
        startBar.setProgress(0);
        endBar.setProgress((int) s);
        final ThumbLoader loader = thumbLoader;
        final Uri uri = l_3;
        if (loader == null || uri == null) {
            return;
        }
        final int size = 120;
        a_2.a(new a_2.a_3() {
            @Override
            public void a() {
                final ArrayList<Bitmap> frames = new ArrayList<>();
                for (int i = 0; i < THUMB_COUNT; i++) {
                    frames.add(loader.loadThumb(uri, (long) visibleDuration * i / THUMB_COUNT, size, size));
                }
                b_2.a("", new Runnable() {
                    @Override
                    public void run() {
                        thumbStrip.removeAllViews();
                        for (Bitmap frame : frames) {
                            ImageView image = new ImageView(getContext());
                            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            image.setImageBitmap(frame);
                            thumbStrip.addView(image, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
                        }
                    }
                }, 0);
            }
        });
    }

    /** Stops playback and drops the frame strip (the screen is going away). */
    public void f() {
        if (f != null) {
            f.setPlayWhenReady(false);
        }
        thumbStrip.removeAllViews();
    }
}
