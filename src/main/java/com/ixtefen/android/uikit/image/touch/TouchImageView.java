package com.ixtefen.android.uikit.image.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * An image that the user can zoom with two fingers, pan when zoomed, and reset with a double tap.
 * The image itself is an inner ImageView (getActualImageView); a single tap and a long press on it
 * go to the listeners set with setImageOnTapListener / setImageOnLongTapListener.
 * The zoom is kept between 1x and 3x of the fitted size unless the ratio limit is disabled.
 */
public class TouchImageView extends FrameLayout {
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float scale = 1f;
    private boolean disableRatioLimit;
    private View.OnClickListener onTapListener;
    private View.OnLongClickListener onLongTapListener;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float target = scale * detector.getScaleFactor();
                if (!disableRatioLimit) {
                    target = Math.max(1f, Math.min(MAX_SCALE, target));
                    if (target <= 1f) {
                        reset();
                        return true;
                    }
                }
                float factor = target / scale;
                scale = target;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onTapListener != null) {
                    onTapListener.onClick(imageView);
                    return true;
                }
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (onLongTapListener != null) {
                    onLongTapListener.onLongClick(imageView);
                } else {
                    performLongClick();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (scale <= 1f) {
                    return false;
                }
                matrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = scaleDetector.onTouchEvent(event);
        handled |= gestureDetector.onTouchEvent(event);
        if (scale > 1f && getParent() != null) {
            // While zoomed the pan belongs to this view, not to a paging parent.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return handled || super.onTouchEvent(event);
    }

    public ImageView getActualImageView() {
        return imageView;
    }

    public void setImageBitmap(Bitmap bitmap) {
        reset();
        imageView.setImageBitmap(bitmap);
    }

    public void setImageDrawable(Drawable drawable) {
        reset();
        imageView.setImageDrawable(drawable);
    }

    public void setImageOnTapListener(View.OnClickListener listener) {
        onTapListener = listener;
    }

    public void setImageOnLongTapListener(View.OnLongClickListener listener) {
        onLongTapListener = listener;
    }

    public void setDisableRatioLimit(boolean disableRatioLimit) {
        this.disableRatioLimit = disableRatioLimit;
    }

    /** Back to the fitted size and position, keeping the image. */
    public void reset() {
        scale = 1f;
        matrix.reset();
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageMatrix(matrix);
    }

    /** Drops the image as well as the zoom. */
    public void resetImage() {
        reset();
        imageView.setImageDrawable(null);
    }

    private void applyMatrix() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return;
        }
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            // Start from the fitted placement so the first zoom step does not jump.
            Matrix fitted = new Matrix();
            fitted.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
            fitted.postConcat(matrix);
            matrix.set(fitted);
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        imageView.setImageMatrix(matrix);
    }
}
