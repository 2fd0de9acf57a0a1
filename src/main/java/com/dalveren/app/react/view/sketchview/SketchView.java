package com.dalveren.app.react.view.sketchview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerHelper;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.EventDispatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A canvas the user draws strokes on with one finger. Each finished stroke tells JS that an image
 * is available; save writes the drawing as a PNG into the cache folder and reports it through
 * onSaveComplete.
 */
public class SketchView extends View {
    private final List<Path> strokes = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private Path currentStroke;
    private int strokeColor = Color.BLACK;
    private float strokeWidth = 5f;

    public SketchView(Context context) {
        super(context);
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void clear() {
        strokes.clear();
        paints.clear();
        currentStroke = null;
        invalidate();
    }

    /** Renders and writes off the main thread; the result reaches JS on the main thread. */
    public void save() {
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        final File file = new File(getContext().getCacheDir(), "sketch_" + System.currentTimeMillis() + ".png");
        SketchCallback callback = new SketchCallback(this);
        Single.fromCallable(() -> {
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    return (Object) new ImageInfo(bitmap.getWidth(), bitmap.getHeight(), Uri.fromFile(file).toString());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackConsumer<>(callback), error -> callback.invoke(null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < strokes.size(); i++) {
            canvas.drawPath(strokes.get(i), paints.get(i));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentStroke = new Path();
                currentStroke.moveTo(x, y);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeCap(Paint.Cap.ROUND);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setColor(strokeColor);
                paint.setStrokeWidth(strokeWidth);
                strokes.add(currentStroke);
                paints.add(paint);
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentStroke != null) {
                    currentStroke.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currentStroke != null) {
                    currentStroke.lineTo(x, y);
                    currentStroke = null;
                    dispatchEvent(new ImageAvailableEvent(getId()));
                }
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    void dispatchEvent(Event<?> event) {
        if (getContext() instanceof ReactContext) {
            EventDispatcher dispatcher = UIManagerHelper.getEventDispatcherForReactTag((ReactContext) getContext(), getId());
            if (dispatcher != null) {
                dispatcher.dispatchEvent(event);
            }
        }
    }
}
